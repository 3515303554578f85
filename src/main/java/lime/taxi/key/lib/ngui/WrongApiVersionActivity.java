package lime.taxi.key.lib.ngui;

import android.os.Bundle;

import app.binding.SingleTextBinding;
import app.res.R;

/**
 * Shown while the server refuses this app's API version: it only asks the user to update.
 */
public class WrongApiVersionActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SingleTextBinding binding = SingleTextBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        binding.messageText.setText(R.string.wrongApiVersionMessage);
    }
}
