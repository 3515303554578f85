/*
 * Checks the invite-friends screen for a registered phone. The code the server holds for that
 * phone must show beside the invite line. Tapping the code copies "My code: <code>" to the
 * clipboard and shows a note. The share button sends the same text, and the last button leads to
 * frmRedirect.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import fixture.AppFixture;
import lime.taxi.key.lib.R;

import org.junit.Test;

/** Invite friends: the screen shows the customer's code, copies the invite and shares it. */
public class InviteFriendsTest extends AppFixture {
    @Test
    public void theCodeIsCopiedAndShared() {
        registerUser("North", "+79001234567", "Ann");
        String code = server.inviteCodeOf("+79001234567");
        openDrawerItem("Invite friends");
        waitFor(frmInviteFriends.class);
        assertTrue(visibleTexts().containsAll(java.util.Arrays.asList("Invite a friend: you both get 100 bonus", code)));

        clickText(code);
        waitUntil(() -> visibleTexts().contains("Code " + code + " copied"));
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("My code: " + code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.scrollMaterialButton);
        // The share is the last intent the fixture recorded, a chooser, and its EXTRA_INTENT holds
        // the ACTION_SEND with the subject and the text.
        Intent chooser = outsideIntents.get(outsideIntents.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("A taxi code", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("My code: " + code, share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.scrollButton);
        waitUntil(() -> top() instanceof frmRedirect);
    }
}
