/*
 * Text view that loads Roboto fonts from the app's assets and imitates wider letter spacing.
 * setLetterSpacing stores the value, then rebuilds the text with a no-break space between each
 * pair of characters. A horizontal scale span narrows each of those spaces. The last plain and
 * spaced strings are kept, so spacing applied again starts from the plain text rather than spacing
 * the inserted spaces.
 */
package ixvonix;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView{
	
	private float letterSpacing = LetterSpacing.BIGGEST;
	private String plainText;
	private String spacedText;
	
	public MyTextView(Context context) {
		super(context);
		createFont();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createFont();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
		createFont();
	}
	
	public class LetterSpacing{
		public static final float NORMAL = 0 ;
		public static final float NORMALBIG = 0.025f ;
		public static final float BIG = 0.05f ;
		public static final float BIGGEST = 0.2f ;
	}
	
	/**
	 * Bold selects Roboto-Bold, otherwise Roboto-Light; nothing is loaded in the layout editor
	 * preview.
	 */
	public void setBold(boolean bold){		
		if (!isInEditMode()){
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), bold ? "Roboto-Bold.ttf" : "Roboto-Light.ttf");
			setTypeface(tf);
		}
	}

	public void createFont(){
		createFont(false);
	}
	
	/**
	 * Here bold selects Roboto-Thin, unlike setBold.
	 */
	public void createFont(boolean bold){								        
		if (!isInEditMode()){
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), bold ? "Roboto-Thin.ttf" : "Roboto-Light.ttf");
			setTypeface(tf);
		}
	}
	
	public float getLetterSpacing(){
		return this.letterSpacing ;
	}
	
	private void applyLetterSpacing(){
		String text = getText().toString();
        if (this == null || text == null) return;
        // If the view still shows the spaced text from the last call, the text is rebuilt from the
        // stored plain text, so the inserted spaces never pile up.
        if (text.equals(spacedText)) text = plainText;
        
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(""+text.charAt(i));
            if(i+1 < text.length()){
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if(builder.toString().length() > 1){
            for(int i = 1; i < builder.toString().length(); i+=2){
                // Odd indexes are the inserted spaces. With BIGGEST (0.2) each is drawn at
                // (0.2+1)/10 = 0.12 of its normal width; with NORMAL it is 0.1.
                finalText.setSpan(new ScaleXSpan((letterSpacing+1)/10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        plainText = text;
        spacedText = builder.toString();
        super.setText(finalText, BufferType.SPANNABLE);
	}
	
	@Override	
	public void setLetterSpacing(float spacing){
		this.letterSpacing = spacing;
		applyLetterSpacing();
	}
	
	
}
