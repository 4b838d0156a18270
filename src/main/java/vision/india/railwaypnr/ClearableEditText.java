package vision.india.railwaypnr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Text field with suggestions and a clear control at its end, shown while it holds text. Touching
 * the control empties the field.
 */
public class ClearableEditText extends AutoCompleteTextView {
    private Drawable clearIcon;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new ClearIconWatcher());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that ends on the control clears the text instead of placing the cursor.
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    class ClearIconWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            setCompoundDrawables(null, null, text.length() > 0 ? clearIcon : null, null);
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
