/*
 * Holds the state of a taxi order while the client composes it: addresses, comment, pre-order
 * time, payment type, selected features, form data, and the server's check-order reply with the
 * chosen cost option. Setters for addresses, time, payment and bonus start an asynchronous recheck
 * through the nested CheckOrderProceed. Its worker thread builds a request from this object, sends
 * it through the session manager, and retries every 3 seconds until a reply arrives or the order
 * is no longer current. The reply goes to updateRespCheckOrder, which picks a cost option, applies
 * the automatic discount and posts a ComposingOrderChangedEvent on EventBus. The UI thread and the
 * worker share runThr and estimCostInfo: each new recalc replaces runThr, so older workers drop
 * out.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.geo.CrashLogger;
import app.geo.DateSerializer;
import app.order.OrderManager;
import app.core.OrderSession;
import app.session.TaxiSessionManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.formdata.FormDataManager;
import lime.taxi.taxiclient.webAPIv2.ParamAddressInfo;
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamFeatureInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderFeatureInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

import app.money.AmountFormatter;

import app.res.StringIds;

public class ComposingOrderData {
	private AddressMapHelper addressMapHelper;
	/**
	 * Last successful check-order reply; null until the first one arrives, and its route
	 * coordinates are emptied whenever addresses change.
	 */
	private ParamRespCheckOrder respCheckOrder = null;
	/**
	 * Volatile because the worker thread writes it through updateRespCheckOrder while the UI reads
	 * it; null means no cost option is chosen.
	 */
	private volatile ParamEstimCostInfoCheckOrder estimCostInfo = null;
	private String comment = null;
	private Date endTime = null;
	/**
	 * An empty refid makes startRecalc return at once and stops a running worker loop.
	 */
	private String refid;
	/**
	 * Cash without bonus or coupon until the constructor applies the user's saved payment type.
	 */
	private PaymentType paymentType = new PaymentTypeCash(false, null);
	private CheckOrderProceed estimCostCalcProcess = new CheckOrderProceed(this);
	public static class CheckOrderProceed {
		CrashLogger logger = CrashLogger.getInstance();
		/**
		 * The one worker whose result counts; every startRecalc overwrites it, so earlier threads
		 * see a mismatch and leave, and a worker that stores a reply sets it to null.
		 */
		Thread runThr;
		ComposingOrderData composingOrderData;
		ObjectMapper objectMapper = new ObjectMapper();
		/**
		 * Copy of the previous request with the offer cost zeroed, used to tell whether order
		 * parameters changed between two checks.
		 */
		private ParamReqOrder lastRequestParam;
		public CheckOrderProceed(ComposingOrderData composingOrderData) {
			super();
			this.composingOrderData = composingOrderData;
		}
		/**
		 * Deep copy made by a JSON round trip through Jackson; returns null if serialization
		 * throws.
		 */
		private ParamReqOrder cloneRequestParam(ParamReqOrder requestParam) {
			try {
				String stringVal = objectMapper.writeValueAsString(requestParam);
				ParamReqOrder res = objectMapper.readValue(stringVal, ParamReqOrder.class);
				// зануляем cost при сравнении.
				// В связи с тем, что мы всегда устанавливаем OfferCost при проверке заказа.
				// Как бы это не изменяло состояние объекта, которое влияет на основной .equals
				res.setOfferCost(BigDecimal.ZERO);
				return res;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

        /**
         * Synchronized so that replacing runThr here cannot interleave with the ownership check
         * the worker makes under the same lock.
         */
        public synchronized void startRecalc(final boolean resetEstimCostInfo) {
            boolean isCorrectOrder = !composingOrderData.refid.equals("");
            if (!isCorrectOrder)
                return;
            // With true, the chosen option is cleared and a change event posted, but
            // choosedOrderOptionId stays, so the next reply still prefers the same option.
            if (resetEstimCostInfo)
                composingOrderData.setEstimCostInfo(null);
			runThr = new Thread(new Runnable() {
				public void run() {
					// wait for correct state
					logger.logInfo("respCheckOrder startThr order="+composingOrderData);
					try {
						// Short 200 ms pause before the first request; an interrupt is ignored and
						// the worker goes on.
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}

					TaxiSessionManager sessionManager = TaxiSessionManager.getInstance();
					OrderSession state = sessionManager.getOrderState();
					// The loop below runs while there is no reply, the app is in the OrderManager
					// state, the session's order has this refid, the refid is non-empty and this
					// thread is still runThr.
					ParamRespCheckOrder respInner = null;
					// continue while successfully respCheckOrder or not actual order
					while(respInner == null
							 && sessionManager.getAppStateHolder().getCurrentState() instanceof OrderManager
							 && state.getOrderData().getRefid().equals(composingOrderData.refid)
							 && !composingOrderData.refid.equals("")
							 && runThr == Thread.currentThread()) {

						// Rebuilt on every pass so a retry sends the latest edits; false is passed
						// as createCashOrder.
						ParamReqOrder requestParam = composingOrderData.getParamReqOrder(false);
						// respCheckOrder request to server
						logger.logInfo("respCheckOrder doRequest order="+composingOrderData);
						respInner = sessionManager.checkOrder(composingOrderData, requestParam);
						logger.logInfo("respCheckOrder res="+respInner);
						// If a newer recalc started while the request was in flight, this result
						// is dropped.
						if(runThr != Thread.currentThread())
							break;

						// Example: the user adds a stop between two checks, the zero-cost copies
						// differ, so the flag is true and a higher price is not recorded as a
						// price rise.
						boolean paramOrderChanged = false;
						{
							ParamReqOrder clearedRequestParam = cloneRequestParam(requestParam);

							// On the very first check lastRequestParam is null, so the flag stays
							// false.
							if (lastRequestParam != null && !lastRequestParam.equals(clearedRequestParam))
								paramOrderChanged = true;
							lastRequestParam = clearedRequestParam;
						}

						if(respInner != null) {
							// Ownership is checked again under the lock because startRecalc may
							// have replaced runThr after the check above; clearing runThr marks
							// the update finished.
							synchronized (CheckOrderProceed.this) {
								if(runThr != Thread.currentThread())
									break;
								runThr = null;
							}
							// Runs on the worker thread outside the lock, so selection and the
							// EventBus post happen off the caller's thread.
							composingOrderData.updateRespCheckOrder(respInner, paramOrderChanged);
							break;
						}else{// retry later
							logger.logInfo("continue");
							// A null reply is retried after 3000 ms.
							try {
								// Задержка между слудующим отправлением запроса checkorder
								Thread.sleep(3000);
							} catch (InterruptedException e) {
							}
						}
					}
					logger.logInfo("end update respCheckOrder");
				}
			});
			runThr.start();
		}
	}

	/**
	 * Builds a local order-info record for the given status; convertEstimCostInfo reads
	 * estimCostInfo directly, so a cost option must be chosen before this call.
	 */
	public ParamRespOrderInfo asParamRespOrderInfo(int orderStatus) {
		List<ParamAddressInfo> addresses = new ArrayList<ParamAddressInfo>();

        for (Address address : getAddressList()) {
			// EMPTY_ADDRESS placeholders are left out of the record.
			if(address == Address.EMPTY_ADDRESS)
				continue;
			ParamAddressInfo adressInfo = new ParamAddressInfo(address.getDisplay().getValue(), address.getPoint(), address.toSerialized());
			addresses.add(adressInfo);
		}
		// Features are stored only by their index.
		List<Integer> orderFeatures = new ArrayList<Integer>();
		for(ParamFeatureInfo featureInfo : selectedFeatures){
			orderFeatures.add(featureInfo.getIdx());
		}
		// Creation time is the current moment; the card flag and binding id come from the payment
		// type.
		ParamRespOrderInfo paramRespOrderInfo = new ParamRespOrderInfo(0,
				getRefid(),
				addresses,//list
				getComment(),
				isPredvar(),//boolean
				new Date(),
				getEndTime(),
				orderStatus,
				null,
				new ParamAutoInfo(),
				null,
				null,
				0L,
				getCard()!=null,
				getWithbonus(),
				null,
				getCouponId(),
				convertEstimCostInfo(),
				null,
				false,
				getCard()==null?null:getCard().getBindingId(),
				orderFeatures,
				false,
				null,
				false,
				null,
				false,
				false,
				null,
				null,
				"n/a",
				null,
				null,
				false);
		return paramRespOrderInfo;
	}

	private Integer toAutoId;
	private boolean selectFromAddressOnMapFinished = false;
	/**
	 * Option id picked in the UI, used to find the same option in the next reply; null means the
	 * first option is taken.
	 */
	private Integer choosedOrderOptionId;

	/**
	 * Takes the payment type from user settings, then moves addresses waiting in the order
	 * controller's AddressHolder into slots 1..n and clears the holder so they are not applied
	 * twice.
	 */
	public ComposingOrderData(String refid) {
   		this.refid = refid;
    	TaxiSessionManager sessionManager = TaxiSessionManager.getInstance();
    	setPaymentType(sessionManager.getSettings().getUserInfo().getPaymentType(null));
    	addressMapHelper = new AddressMapHelper();
    	OrderManager.AddressHolder addressHolder = sessionManager.getAppStateHolder().orderController.getAddressHolder();
        if(addressHolder.getAddresses().size() > 0) {
            List<Address> addresses = addressHolder.getAddresses();
			for(int i = 0; i < addresses.size(); i++) {
                // Slot idents are 1-based; each call starts a recheck that supersedes the previous
                // one, so only the last keeps running.
                setAddressByIdent(addresses.get(i), getNthIdent(i + 1));
            }
            addressHolder.clearAddresses();
        }
	}

	/**
	 * Clears the drawn route but does not start a recheck.
	 */
	public AddressMapHelper.AddressForMainForm addAddress(){
		removeOrderPathCoords();
		AddressMapHelper.AddressForMainForm res = addressMapHelper.addAddress();
		return  res;
	}

	private ParamEstimCostInfoOrderInfo convertEstimCostInfo() {
		ParamEstimCostInfoOrderInfo costInfo;
		costInfo = new ParamEstimCostInfoOrderInfo(
				estimCostInfo.getOptionid(),
				estimCostInfo.getOptionname(),
				estimCostInfo.getOptiondescruser(),
				estimCostInfo.getDescrUserAttention(),
				estimCostInfo.getTariffname(),
				estimCostInfo.getIcon(),
				estimCostInfo.getCost(),
				estimCostInfo.getCostWithDiscount(),
				estimCostInfo.getCostStub(),
				estimCostInfo.isFixedCost(),
				null,
				estimCostInfo.getFeatureInfoList(),
				estimCostInfo.getFormId()
				);
		return costInfo;
	}

	/**
	 * Clears the route, stores the address, then rechecks with the chosen option reset.
	 */
	public void setAddressByIdent(Address address , String addressIdent) {
		removeOrderPathCoords();
		addressMapHelper.setAddressByIdent(address, addressIdent);
		checkOrderParamsAsync();
	}

	public String getNthIdent(int ident) {
		return addressMapHelper.getNthIdent(ident);
	}

	public AddressMapHelper.AddressForMainForm getAddressByIdent(String nthIdentAddress) {
		return addressMapHelper.getAddressByIdent(nthIdentAddress);
	}

	public Map<String, AddressMapHelper.AddressForMainForm> getAddressMap() {
		return addressMapHelper.getAddressMap();
	}

	/**
	 * Replaces the helper with an empty one without a recheck or a change event.
	 */
	public void cleanAddresses() {
		removeOrderPathCoords();
		addressMapHelper = new AddressMapHelper();
	}

	/**
	 * Deletes the slot, compacts the map, then rechecks.
	 */
	public void deleteAddress(String ident){
		removeOrderPathCoords();
		addressMapHelper.deleteAddress(ident);
		shrinkAddressMap();
		checkOrderParamsAsync();
	}

	public void shrinkAddressMap(){
		addressMapHelper.shrinkAddressMap();
	}

	public boolean checkAddressToAndSetCheckFailed () {
		return addressMapHelper.checkAddressToAndSetCheckFailed();
	}

	public void setAddressFromCheckFailed(boolean checkFailed) {
		addressMapHelper.setAddressFromCheckFailed(checkFailed);
	}

	/**
	 * Cost last shown to the user, zero until the first one; it is also sent as the offer cost in
	 * each request.
	 */
	private BigDecimal lastShowedCost = BigDecimal.ZERO;
	/**
	 * elapsedRealtime of the last detected price rise; 0 means none recorded.
	 */
	private long lastTimeIncrCost = 0;
	private long TIMEOUT_AFTER_INCR_COST = 10000;

	/**
	 * Records a rise only when a nonzero cost was shown before, the new cost is strictly higher
	 * and the parameters did not change; example: shown 300, new 350, same request gives a
	 * timestamp, while shown 0 gives none.
	 */
	private void checkChangeCost(BigDecimal newCost, boolean paramOrderChanged) {
		if(lastShowedCost.compareTo(BigDecimal.ZERO) != 0 && newCost.compareTo(lastShowedCost) > 0 && paramOrderChanged==false){
			lastTimeIncrCost = SystemClock.elapsedRealtime();
		}
	}

	private void applyDiscountAutomatically(){
		TaxiSessionManager.getInstance().applyAutoDiscount();
	}

	/**
	 * Returns null without a chosen option; otherwise updates lastShowedCost and pairs it with
	 * text in the estimated or fixed cost format.
	 */
	public Pair<BigDecimal, String> getLastShowedCostData(Context context, AmountFormatter formatter) {
		if(estimCostInfo == null)
			return null;

		setLastShowedCost(estimCostInfo.getCost());

		String costString;
		if (!estimCostInfo.isFixedCost()) {
			costString = context.getString(StringIds.ESTIM_COST_FORMAT, formatter.full(lastShowedCost));
		} else {
			costString = context.getString(StringIds.FIXED_COST_FORMAT, formatter.full(lastShowedCost));
		}
		return new Pair<BigDecimal, String>(lastShowedCost, costString);
	}

	/**
	 * Example: a rise at 50,000 ms gives false at 58,000 ms and true at 60,001 ms; with no rise
	 * recorded it is always true.
	 */
	public boolean checkTimeOutIncrCost() {
		return lastTimeIncrCost == 0 || (SystemClock.elapsedRealtime() - lastTimeIncrCost > TIMEOUT_AFTER_INCR_COST);
	}

	public static class ComposingOrderChangedEvent{
	}

	/**
	 * True while runThr is set; only a worker that stores a reply clears it, a worker that leaves
	 * the loop for other reasons does not.
	 */
	public boolean isEstimCostListUpdateInProggress(){
		return estimCostCalcProcess.runThr != null;
	}

	public void notifyComposingOrderDataChanged(){
		EventBus.getDefault().post(new ComposingOrderChangedEvent());
	}

	/**
	 * An empty or null reply clears the option; otherwise the previously chosen id is kept if
	 * present, else the first option is taken and its id remembered; each path posts one change
	 * event.
	 */
	public void updateRespCheckOrder(ParamRespCheckOrder respCheckOrder, boolean paramOrderChanged) {
		this.respCheckOrder = respCheckOrder;
		// choose ui selected or first
		if(this.respCheckOrder != null && this.respCheckOrder.getEstimCostList().size()>0) {
			if (choosedOrderOptionId == null) {
				estimCostInfo = this.respCheckOrder.getEstimCostList().get(0);
				choosedOrderOptionId = getEstimCostInfo().getOptionid();
				applyDiscountAutomatically();
			} else {
				ParamEstimCostInfoCheckOrder costInfo = null;
				for (ParamEstimCostInfoCheckOrder e : this.respCheckOrder.getEstimCostList()) {
					if (e.getOptionid() == choosedOrderOptionId) {
						costInfo = e;
						break;
					}
				}
				if(costInfo == null){
					estimCostInfo = this.respCheckOrder.getEstimCostList().get(0);
					choosedOrderOptionId = getEstimCostInfo().getOptionid();
					applyDiscountAutomatically();
				}else {
					estimCostInfo = costInfo;
					// Only a kept option is checked for a price rise, since a switched option is a
					// different price.
					checkChangeCost(costInfo.getCost(), paramOrderChanged);
					applyDiscountAutomatically();
					notifyComposingOrderDataChanged();
					return;
				}
			}
		}else {
			estimCostInfo = null;
		}
		notifyComposingOrderDataChanged();
	}

	/**
	 * Flushes the logger, then restarts the recheck with the chosen option cleared.
	 */
	public void checkOrderParamsAsync() {
		logger.flush();
		estimCostCalcProcess.startRecalc(true);
	}

	// recalculates without resetting the current estimCostInfo
	public void checkOrderParamsAsyncWithoutNullable() {
		logger.flush();
		estimCostCalcProcess.startRecalc(false);
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public Address getAddressFrom() {
		return addressMapHelper.getAddressFrom();
	}

	/**
	 * Also posts a change event at once, so listeners update before the reply arrives.
	 */
	public void setAddressFrom(Address addressFrom) {
		removeOrderPathCoords();
		addressMapHelper.setAddressFrom(addressFrom);
		checkOrderParamsAsync();
		notifyComposingOrderDataChanged();
	}

	/**
	 * Empties the route coordinates of the stored reply so a stale route is not drawn; the reply
	 * itself stays.
	 */
	private void removeOrderPathCoords(){
		if(respCheckOrder != null){
			respCheckOrder.setCoords(new ArrayList<>());
		}
	}

	public void setToAutoId(Integer toAutoId) {
		this.toAutoId = toAutoId;
	}

	public String getRefid() {
		return refid;
	}
	public void setRefId(String refid) {
		this.refid = refid;
	}

	public Integer getToAutoId() {
		return toAutoId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
		notifyComposingOrderDataChanged();
	}

	public Date getEndTime() {
		return endTime;
	}

	/**
	 * A set end time marks the order as pre-booked.
	 */
	public boolean isPredvar(){
		return endTime != null;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
		checkOrderParamsAsync();
		notifyComposingOrderDataChanged();
	}

	/**
	 * Only cash and card payments carry a coupon; a contract payment gives null.
	 */
	public Integer getCouponId() {
		if(paymentType instanceof PaymentTypeCash){
			return ((PaymentTypeCash)paymentType).getCouponId();
		}
		if(paymentType instanceof PaymentTypeCard){
			return ((PaymentTypeCard)paymentType).getCouponId();
		}
		return null;
	}

	/**
	 * At most one branch applies, since the first replaces a cash type with another cash type; a
	 * contract payment is left unchanged.
	 */
	public void setCouponId(Integer couponId) {
		isNeedApplyDiscountAutomatically = false;
		if(getPaymentType() instanceof PaymentTypeCash){
			this.setPaymentType(new PaymentTypeCash(getWithbonus(), couponId));
		}
		if(getPaymentType() instanceof PaymentTypeCard){
			this.setPaymentType(new PaymentTypeCard(getWithbonus(), couponId, getCard()));
		}
	}

	public boolean getWithbonus(){
		if(paymentType instanceof PaymentTypeCash){
			return ((PaymentTypeCash)paymentType).getWithBouns();
		}
		if(paymentType instanceof PaymentTypeCard){
			return ((PaymentTypeCard)paymentType).getWithBouns();
		}
		return false;
	}
	/**
	 * True only for contract payment.
	 */
	public boolean getWithdogovor(){
		return this.paymentType instanceof PaymentTypeContract;
	}

	public ParamCardBindInfo getCard(){
		if(paymentType instanceof PaymentTypeCard){
			return ((PaymentTypeCard)paymentType).getCardBindInfo();
		}
		return null;
	}

	public List<SerializedAddress> getAddressListSerializable(){
		return addressMapHelper.getAddressListSerializable();
	}

	public List<Address> getAddressList(){
		return addressMapHelper.getAddressList();
	}

	/**
	 * Features are sent as all enabled, lastShowedCost goes as the offer cost (zeroed by
	 * cloneRequestParam for comparison), and createCashOrder is passed on to form data.
	 */
	public ParamReqOrder getParamReqOrder(boolean createCashOrder) {
		String bindingId = getCard()==null?null:getCard().getBindingId();

		List<ParamReqOrderFeatureInfo> orderFeatureList = new ArrayList<ParamReqOrderFeatureInfo>();
		for (ParamFeatureInfo fInfo : selectedFeatures) {
			ParamReqOrderFeatureInfo fInfo1 = new ParamReqOrderFeatureInfo(fInfo.getIdx(), true);
			orderFeatureList.add(fInfo1);
		}
		ParamReqOrder paramReqOrder = new ParamReqOrder(TaxiSessionManager.getInstance().getSettings().getAuthRec(), getAddressListSerializable(),
				comment,
				choosedOrderOptionId,
				DateSerializer.formatDate(getEndTime()),
				refid,
				"Android",
				TaxiSessionManager.getInstance().getSettings().getDeviceModel(),
				getWithbonus(),
				bindingId != null,
				getWithdogovor(),
				bindingId,
				toAutoId,
				orderFeatureList,
				getCouponId(),
				lastShowedCost, //BigDecimal offerCost
				FormDataManager.INSTANCE.createReqFormData(formDataList, createCashOrder));
		return paramReqOrder;
	}

	public ParamRespCheckOrder getRespCheckOrder() {
		return respCheckOrder;
	}

	/**
	 * Linear scan of the current reply; null if no option has that id, and a reply must already
	 * exist.
	 */
	public ParamEstimCostInfoCheckOrder getEstimCostInfoById(int optionId){
		for(ParamEstimCostInfoCheckOrder costInfo : getRespCheckOrder().getEstimCostList()){
			if(costInfo.getOptionid() == optionId)
				return costInfo;
		}
		return null;
	}

	/**
	 * Mutated in place; the getter hands out this live list.
	 */
	private List<ParamFeatureInfo> selectedFeatures = new ArrayList<ParamFeatureInfo>();

	public List<ParamFeatureInfo> getSelectedFeatures() {
		return selectedFeatures;
	}

	/**
	 * Switches to card payment, keeping the bonus and coupon settings.
	 */
	public void setCard(ParamCardBindInfo card) {
		this.setPaymentType(new PaymentTypeCard(getWithbonus(), getCouponId(), card));
	}

	/**
	 * setPaymentType may already start a recheck; the extra call below supersedes it.
	 */
	public void setWithbonus(boolean withbonus) {
		if(getPaymentType() instanceof PaymentTypeCash){
			this.setPaymentType(new PaymentTypeCash(withbonus, getCouponId()));
		}
		if(getPaymentType() instanceof PaymentTypeCard){
			this.setPaymentType(new PaymentTypeCard(withbonus, getCouponId(), getCard()));
		}
		checkOrderParamsAsync();
	}

	public boolean isFeatureSelected(int idx){
		for(ParamFeatureInfo featureInfo : selectedFeatures){
			if(featureInfo.getIdx() == idx){
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes every entry with the same index, using the iterator so removal during the loop is
	 * allowed.
	 */
	public void removeSelectedFeature(ParamFeatureInfo info){
		for(Iterator<ParamFeatureInfo> iter = selectedFeatures.iterator() ; iter.hasNext() ; ){
			ParamFeatureInfo featureInfo = iter.next();
			if(featureInfo.getIdx() == info.getIdx()){
				iter.remove();
			}
		}
	}

	/**
	 * Duplicates are rejected by index, not by object identity.
	 */
	public void selectFeature(ParamFeatureInfo info) {
		if(isFeatureSelected(info.getIdx()))
			return;
		selectedFeatures.add(info);
	}

	private CrashLogger logger = CrashLogger.getInstance();

	/**
	 * An equal payment type changes nothing and starts no recheck.
	 */
	public void setPaymentType(PaymentType paymentType) {
		if(this.paymentType.equals(paymentType))
			return;
		this.paymentType = paymentType;
		checkOrderParamsAsync();
	}

	public Map<String, String> getFormDataList() {
		return formDataList;
	}

	/**
	 * Live map also read by FormDataManager when each request is built.
	 */
	private Map<String,String> formDataList = new HashMap<String, String>();

    public void setSelectFromAddressOnMapFinished(boolean value) {
        selectFromAddressOnMapFinished = value;
    }

    public boolean isSelectFromAddressOnMapFinished() {
        return selectFromAddressOnMapFinished;
    }

    public void cleanLastTimeIncrCost() {
        lastTimeIncrCost = 0;
    }

    public boolean isNeedApplyDiscountAutomatically = true;

	/**
	 * Reports to the price manager only when the new cost is nonzero and differs; example: 300 to
	 * 350 with two real addresses reports (300.0, 2); a zero cost is stored but not reported.
	 */
	public void setLastShowedCost(BigDecimal newLastShowedCost) {
		if(newLastShowedCost.compareTo(BigDecimal.ZERO) != 0 && this.lastShowedCost.compareTo(newLastShowedCost) != 0){
			int addressCount = 0;
			for(Address address : getAddressList()){
				if(address != Address.EMPTY_ADDRESS)
					addressCount++;
			}
			TaxiSessionManager.getInstance().getOrderPriceManager().reportLocationUpdate(this.lastShowedCost.doubleValue(), addressCount);
		}
		this.lastShowedCost = newLastShowedCost;
	}

	private boolean suggestedUseBonus = false;

    public boolean isSuggestedUseBonus() {
        return suggestedUseBonus;
    }

    public void setSuggestedUseBonus(boolean value) {
        suggestedUseBonus = value;
    }

	/**
	 * Keeps the new option while rechecking, since the recheck is started without clearing it.
	 */
	public void setEstimCostInfoAndSync(ParamEstimCostInfoCheckOrder newEstimCostInfo) {
		setEstimCostInfo(newEstimCostInfo);
		checkOrderParamsAsyncWithoutNullable();
	}

	public Integer getChoosedOrderOptionId() {
		return choosedOrderOptionId;
	}

	public void setChoosedOrderOptionId(Integer choosedOrderOptionId) {
		this.choosedOrderOptionId = choosedOrderOptionId;
	}

	/**
	 * Setting null leaves choosedOrderOptionId as it was, so the next reply still prefers that
	 * option.
	 */
	public void setEstimCostInfo(ParamEstimCostInfoCheckOrder estimCostInfo) {
		this.estimCostInfo = estimCostInfo;
		if (estimCostInfo != null) {
			choosedOrderOptionId = estimCostInfo.getOptionid();
			applyDiscountAutomatically();
		}
		notifyComposingOrderDataChanged();
	}

	public ParamEstimCostInfoCheckOrder getEstimCostInfo() {
		return estimCostInfo;
	}

	/**
	 * Returns selected features missing from the given list, plus a pseudo-feature with index -1
	 * that carries a non-empty comment unless the rentdriver form is active.
	 */
	public List<ParamFeatureInfo> getUnknownFeaturesList(List<ParamFeatureInfo> featureInfos){
		List<ParamFeatureInfo> res = new ArrayList<>();
		for(ParamFeatureInfo selectedFeatureInfo : selectedFeatures){
			boolean found = false;
			for(ParamFeatureInfo tariffFeatures : featureInfos){
				if(selectedFeatureInfo.getIdx() == tariffFeatures.getIdx()){
					found = true;
					break;
				}
			}
			if(!found){
				res.add(selectedFeatureInfo);
			}
		}
		if(!FormDataManager.INSTANCE.isRentdriverForm()&&!TextUtils.isEmpty(comment)){
			ParamFeatureInfo commentFeature = new ParamFeatureInfo();
			commentFeature.setIdx(-1);
			commentFeature.setName(ClientApplication.getInstance().getString(StringIds.COMMENT_FEATURE_NAME , comment));
			res.add(commentFeature);
		}
		return res;
	}

	/***
	 * Удаляет из выбранных фичей те, которых нет в переданном списке.
	 * @param tariffFeatures список фичей, доступных в тарифе
	 */
	public void removeUnknownFeaturesSaved(List<ParamFeatureInfo> tariffFeatures) {
		// Keeps the selection order; the same list object is cleared and refilled so callers
		// holding it see the change, and the comment is dropped when the form is supported.
		List<ParamFeatureInfo> selectedFeaturesNew = new ArrayList<>();
		for( ParamFeatureInfo sfi : selectedFeatures){
			for( ParamFeatureInfo tfi : tariffFeatures){
				if(sfi.getIdx() == tfi.getIdx()){
					selectedFeaturesNew.add(sfi);
				}
			}
		}
        if(FormDataManager.INSTANCE.isSupportedForm())
			comment = null;
		selectedFeatures.clear();
		selectedFeatures.addAll(selectedFeaturesNew);
		notifyComposingOrderDataChanged();
	}

	@Override
	public String toString() {
		return "ComposingOrderData{" +
				"addressMapHelper=" + addressMapHelper +
				", respCheckOrder=" + respCheckOrder +
				", estimCostInfo=" + estimCostInfo +
				", comment='" + comment + '\'' +
				", endTime=" + endTime +
				", refid='" + refid + '\'' +
				", withbonus=" + getWithbonus() +
				", withdogovor=" + getWithdogovor() +
				", card=" + getCard() +
				", estimCostCalcProcess=" + estimCostCalcProcess +
				", toAutoId=" + toAutoId +
				", choosedOrderOptionId=" + choosedOrderOptionId +
				", logger=" + logger +
				", couponId=" + getCouponId() +
				", formData=" + formDataList +
				'}';
	}
}
