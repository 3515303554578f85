/*
 * Shows one bound payment card as a row with a type logo, the formatted PAN, an expired label and
 * an optional chevron. refreshViews copies the stored card info and chevron flag into the child
 * views. The setters only store state, so changes show after the next refreshViews. While the card
 * is selected, the row keeps a pressed look.
 */
package lime.taxi.key.lib.ngui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import lime.taxi.key.izh43.R;
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo;

public class CardBindItemWidget extends FrameLayout
{
	private ImageView logoView;

	private TextView panText;

	private TextView expiredLabel;

	private ImageView chevron;

	private ParamCardBindInfo cardBindInfo;
	private boolean withChevron;
	private boolean selected;
	private int defaultPanTextColor;
	private boolean defaultPanTextColorSaved;

	protected CardBindItemWidget()
	{
		super(null);
	}

	private void setCardBindInfo(ParamCardBindInfo cardBindInfo)
	{
		this.cardBindInfo = cardBindInfo;

		refreshViews();
	}

	public ParamCardBindInfo getCardBindInfo()
	{
		return cardBindInfo;
	}

	public void refreshViews()
	{
		// Needs cardBindInfo and all child views set first; a null card info throws here.
		if (cardBindInfo.expired())
		{
			expiredLabel.setVisibility(VISIBLE);
		}
		else
		{
			expiredLabel.setVisibility(GONE);
		}

		final Context context = getContext();

		final Drawable paymentCardIcon = AppCompatResources.getDrawable(context, getCardLogoResource(cardBindInfo.cardTypeByPan()));

		panText.setText(cardBindInfo.formattedPan());
		logoView.setImageDrawable(paymentCardIcon);

		if (withChevron)
		{
			chevron.setVisibility(VISIBLE);
		}
		else
		{
			chevron.setVisibility(GONE);
		}

		// The tag holds the same card info, so code with only the view can reach it.
		setTag(cardBindInfo);
	}

	public void setCardSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void setPanTextColor(Integer color)
	{
		// The first call saves the PAN text's color before any change, so a later null restores
		// it.
		if (!defaultPanTextColorSaved)
		{
			defaultPanTextColor = panText.getCurrentTextColor();
			defaultPanTextColorSaved = true;
		}

		if (color == null)
		{
			color = defaultPanTextColor;
		}

		panText.setTextColor(color);
	}

	@Override
	public void setPressed(boolean pressed)
	{
		// While selected, every pressed update becomes true, so the pressed look stays until
		// setCardSelected(false) and another press update.
		if (selected)
		{
			super.setPressed(true);
			return;
		}

		super.setPressed(pressed);
	}

	public static int getCardLogoResource(int type)
	{
		switch (type)
		{
			case 1:
				return R.drawable.visa_logo;
			case 2:
				return R.drawable.mastercard_logo;
			case 3:
				return R.drawable.maestro_logo;
		}

		// Any type other than 1, 2 or 3, such as 0, gets the generic card logo.
		return R.drawable.card_logo;
	}

	public void setWithChevron(boolean withChevron)
	{
		this.withChevron = withChevron;
	}
}
