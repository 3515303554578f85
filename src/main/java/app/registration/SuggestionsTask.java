/*
 * Builds the detail suggestions offered for a chosen address. For a LimeAddress it asks the
 * session for that address's detail records and turns them into comment or address suggestions.
 * For a place inside a building it can add the building's own details too, each tied to a building
 * address. A non-place address that gets nothing back, or any address that is not a LimeAddress,
 * falls back to a fixed set of seven comment suggestions. Results accumulate in the public
 * suggestions list, which run only appends to.
 */
package app.registration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.session.TaxiSessionManager;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimeBuildingAddress;
import lime.taxi.key.lib.ngui.address.LimePlaceAddress;
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest;
import lime.taxi.key.lib.ngui.address.suggest.LimeSuggest;
import lime.taxi.key.lib.ngui.address.suggest.SuggestPart;
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList;
import lime.taxi.taxiclient.webAPIv2.ParamReqShortAddressInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo;

public class SuggestionsTask implements Runnable {

    public List<SuggestPart> suggestions = new ArrayList<>();
    public final Address address;
    /**
     * Set from a Boolean, so passing null fails with a NullPointerException while unboxing in the
     * constructor.
     */
    private boolean includeBuilding;

    public SuggestionsTask(Address address, Boolean includeBuilding) {
        this.address = address;
        this.includeBuilding = includeBuilding;
    }

    /**
     * Adds seven fixed CommentSuggest entries. With a null address they stay unattached; otherwise
     * each is bound to the given address first.
     */
    private void addCommentSuggestions(LimeAddress address) {
        List comments = new ArrayList();
        comments.add(new CommentSuggest("подъезд 1"));
        comments.add(new CommentSuggest("подъезд 2"));
        comments.add(new CommentSuggest("подъезд 3"));
        comments.add(new CommentSuggest("подъезд 4"));
        comments.add(new CommentSuggest("подъезд 5"));
        comments.add(new CommentSuggest("к шлагбауму"));
        comments.add(new CommentSuggest("частный дом"));
        if (address != null) {
            Iterator it = comments.iterator();
            while (it.hasNext()) {
                CommentSuggest sugg = (CommentSuggest) it.next();
                sugg.setAddress(address);
            }
        }
        suggestions.addAll(comments);
    }

    private List toSuggestions(List list) {
        List res = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ParamRespAddressInfo adrInfo = (ParamRespAddressInfo) it.next();
            // Records of type detailbuilding or detailplace become plain comment suggestions built
            // from their first line, and every other record becomes a LimeSuggest. The list must
            // not be null, and a record with a null type would fail on equals.
            if (adrInfo.getType().equals("detailbuilding") || adrInfo.getType().equals("detailplace")) {
                res.add(new CommentSuggest(adrInfo.getFirstLine()));
            } else {
                res.add(new LimeSuggest(adrInfo, null));
            }
        }
        return res;
    }

    @Override
    public void run() {
        if (address instanceof LimeAddress) {
            LimeAddress lime = (LimeAddress) address;
            ParamReqSuggestAdrDetail ras = new ParamReqSuggestAdrDetail();
            ras.setAuthrec(TaxiSessionManager.getInstance().getSettings().getAuthRec());
            ras.setType(lime.getAddressInfo().getType());
            ras.setIdx(lime.getAddressInfo().getIdx());
            // Asks for the detail records of the address itself, by its type and index, using the
            // session's current auth record.
            suggestions.addAll(toSuggestions(TaxiSessionManager.getInstance().getSuggestAddressDetails(ras)));
            // Binds every comment suggestion collected so far to this address. Building children
            // added below are not in the list yet and get a building address instead.
            Iterator it = suggestions.iterator();
            while (it.hasNext()) {
                SuggestPart sugg = (SuggestPart) it.next();
                if (sugg instanceof CommentSuggest) {
                    CommentSuggest commentSuggest = (CommentSuggest) sugg;
                    commentSuggest.setAddress(lime);
                }
            }
            // Runs only for a place address with a non-zero building id and only when the caller
            // asked for it. The same request object is reused with type building and the
            // building's id.
            if ((lime instanceof LimePlaceAddress) && lime.getAddressInfo().getBuildingId() != 0 && includeBuilding) {
                ras.setType("building");
                ras.setIdx(lime.getAddressInfo().getBuildingId());
                List buildingChildSuggestions = toSuggestions(TaxiSessionManager.getInstance().getSuggestAddressDetails(ras));
                if (buildingChildSuggestions.size() > 0) {
                    // Before tagging the children, the building's own record is fetched with a
                    // one-item request, and only the first entry of the reply is read.
                    ParamReqAddressInfoList list = new ParamReqAddressInfoList();
                    list.getAddressInfoList().add(new ParamReqShortAddressInfo(ras.getIdx(), ras.getType()));
                    list.setAuthRec(TaxiSessionManager.getInstance().getSettings().getAuthRec());
                    ParamRespAddressInfo buildingInfo = (ParamRespAddressInfo) TaxiSessionManager.getInstance().getAddressesInfo(list).getAdrlist().get(0);
                    Iterator it1 = buildingChildSuggestions.iterator();
                    while (it1.hasNext()) {
                        SuggestPart sugg = (SuggestPart) it1.next();
                        if (sugg instanceof CommentSuggest) {
                            CommentSuggest commentSuggest = (CommentSuggest) sugg;
                            // Each building comment suggestion starts selected and carries a
                            // building address built from the building record and that comment.
                            commentSuggest.setSelected(true);
                            commentSuggest.setBuildingAddress((LimeBuildingAddress) LimeAddress.factory.create(buildingInfo, commentSuggest.getComment()));
                        }
                    }
                }
                // Building children always come after the address's own suggestions; adding an
                // empty list changes nothing.
                suggestions.addAll(buildingChildSuggestions);
            }
            // Fixed comments are a fallback only for non-place addresses that got no details, so a
            // place with nothing stays empty. For example, a non-place LimeAddress with zero
            // records ends with exactly seven suggestions, all bound to it.
            if (suggestions.isEmpty() && !(address instanceof LimePlaceAddress)) {
                addCommentSuggestions(lime);
                return;
            }
            return;
        }
        // Any other address, including null, gets the fixed comments with no address attached.
        addCommentSuggestions(null);
    }
}
