/*
 * Builds one white form row from layout linear: a title, an input field, an optional right-side
 * image, text or button, and a read-only text view used in image style. Only the two-argument
 * constructor reads the linear attributes and calls init; the other constructors inflate nothing
 * and leave every view field null. init looks up the child views, applies the style chosen by
 * attribute 0 through setRightViewStyle, then sizes the row from the screen and adds it. The
 * getters and setters afterwards work on the input field and on text_out.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;

public class MyLinearLayout extends LinearLayout {

	private LayoutInflater mInflater;
	private TextView text_title;
	private View view;
	private ImageView right_image;
	private Context mcontext;
	private TextView right_text;
	private Button right_but;
	private Display display;
	private int style = 0;
	public static final int STYLE_RIGHT_DEFAULT = 0;
	public static final int STYLE_RIGHT_IMG = 1;
	public static final int STYLE_RIGHT_TEXT = 2;
	public static final int STYLE_RIGHT_BUT = 3;
	private TypedArray typedArray;
	private EditText ed_import;
	private TextView text_out;

	public MyLinearLayout(Context context) {
		super(context);

	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		typedArray = context.obtainStyledAttributes(attrs, R.styleable.linear);
		// Attribute 0 selects the style, defaulting to STYLE_RIGHT_DEFAULT. The TypedArray is kept
		// in a field because the style helpers read more indices from it during init.
		style = typedArray.getInteger(0, 0);
		init(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public void init(Context context) {
		mcontext = context;
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.linear, null);

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		text_title = (TextView) view.findViewById(R.id.linear_title_text);
		ed_import = (EditText) view.findViewById(R.id.linear_title_ed);
		right_text = (TextView) view.findViewById(R.id.linear_right_text);
		right_but = (Button) view.findViewById(R.id.linear_right_but);
		right_image = (ImageView) view.findViewById(R.id.linear_right_img);
		text_out = (TextView) view.findViewById(R.id.out_text);
		setRightViewStyle();
		// The row is sized from the screen: 92% of the width by 7.5% of the height. A 1080x1920
		// display gives 993x144 pixels.
		view.setLayoutParams(new LayoutParams(
				(int) (display.getWidth() * 0.92), (int) (display.getHeight() * 0.075)));
		setBackgroundColor(context.getResources().getColor(R.color.white));
		// Centers the fixed-width row horizontally inside this full-width white container.
		setGravity(Gravity.CENTER_HORIZONTAL);
		addView(view);

	}

	private void setRightViewStyle() {

		// Every known style sets the title and hint first. An unknown value skips even that,
		// leaving whatever the layout file holds.
		switch (style) {
		case STYLE_RIGHT_DEFAULT:
			setTitleandImportHint();
			break;
		case STYLE_RIGHT_IMG:
			setTitleandImportHint();
			setTitleandRightimg();
			break;
		case STYLE_RIGHT_TEXT:
			setTitleandImportHint();
			setTitleandRightText();
			break;
		case STYLE_RIGHT_BUT:
			setTitleandImportHint();
			setTitleandRightBut();
			break;
		default:
			break;
		}

	}

	private void setTitleandImportHint() {
		// Attribute indices are 1 title, 2 hint, 3 right text, 4 right drawable and 5 button text.
		String title = typedArray.getString(1);
		String hint = typedArray.getString(2);
		ed_import.setHint(hint);
		text_title.setText(title);
	}

	public EditText getEditText() {
		return ed_import;
	}

	/**
	 * Returns the input's text even in image style, where the field is hidden; setEditText fills
	 * it so the value can still be read.
	 */
	public String getText() {
		if (ed_import != null) {
			return ed_import.getText().toString();
		} else {
			return "";
		}

	}

	private void setTitleandRightimg() {
		Drawable right_path = typedArray.getDrawable(4);
		// Falls back to the right_img resource when no drawable attribute is given.
		if (right_path != null) {
			right_image.setImageDrawable(right_path);
		} else {
			right_image.setImageResource(R.mipmap.right_img);
		}
		// In image style the input is hidden and takes no keyboard input. text_out shows the hint
		// (if the layout gives one) in gray instead, so the hint must be set before this runs.
		ed_import.setInputType(InputType.TYPE_NULL);
		ed_import.setVisibility(View.INVISIBLE);
		right_image.setVisibility(View.VISIBLE);
		text_out.setVisibility(View.VISIBLE);
		text_out.setTextColor(mcontext.getResources().getColor(
				R.color.signing_rule_gary));
		text_out.setText(ed_import.getHint());
	}

	private void setTitleandRightText() {
		String right_texts = typedArray.getString(3);
		right_text.setText(right_texts);
		right_text.setVisibility(View.VISIBLE);

	}

	private void setTitleandRightBut() {
		String right_but_text = typedArray.getString(5);
		right_but.setText(right_but_text);
		right_but.setVisibility(View.VISIBLE);
	}

	public void setOnRight_butClickListener(View.OnClickListener onClickListener) {
		right_but.setOnClickListener(onClickListener);
	}

	public void setEditText(String title) {
		// Writes the value to both views: text_out switches from the gray hint color to the value
		// color, and the hidden input gets the same text so getText returns it.
		text_out.setText(title);
		text_out.setTextColor(mcontext.getResources().getColor(
				R.color.default_menu_press_text));
		ed_import.setText(title);
	}

	public void setEditInputType(int inputType) {
		ed_import.setInputType(inputType);
	}

	public void setEditlength(int length) {
		// Replaces any filters already on the field with a single length cap.
		ed_import.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}
}
