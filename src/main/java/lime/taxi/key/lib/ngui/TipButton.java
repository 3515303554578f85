/*
 * Button that keeps a fixed shadow elevation of 2 px and, while marked selected, stays drawn as
 * pressed whatever the touch state.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class TipButton extends AppCompatButton {

    public TipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** флаг, что кнопка выбрана */
    private boolean buttonSelected = false;

    /**
     * Any elevation set, from XML or from code, is replaced with 2.
     */
    @Override
    public void setElevation(float elevation) {
        //высота тени всегда фиксированная
        super.setElevation(2);
    }

    /**
     * Only stores the flag; the pressed look changes on the next setPressed call, not immediately.
     */
    public void setIsButtonSelected(boolean isSelected) {
        buttonSelected = isSelected;
    }

    @Override
    public void setPressed(boolean pressed) {
        //выбранная кнопка всегда отображается нажатой
        if (buttonSelected) {
            super.setPressed(true);
            return;
        }
        super.setPressed(pressed);
    }
}
