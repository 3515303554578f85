package lime.taxi.key.lib.web;

import java.util.HashMap;
import java.util.Map;

/**
 * The 3-D Secure page (url) and the form fields (MD, PaReq, TermUrl) to post to it.
 */
public class RegisterCard3dsInfo {

    public String url;
    public Map<String, String> params = new HashMap<>();
}
