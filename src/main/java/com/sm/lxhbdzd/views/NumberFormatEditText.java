/*
 * A numeric EditText that regroups typed digits as "3 4 4" with spaces and keeps the cursor in a
 * sensible place. Both constructors call setup, which caps input at 13 characters and installs a
 * TextWatcher. beforeTextChanged records the kind of edit and the cursor position.
 * afterTextChanged strips non-digits into the shared digits field, rebuilds the text with
 * formatText, and moves the cursor. getRealNumber returns the last stripped digits.
 */
package com.sm.lxhbdzd.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class NumberFormatEditText extends EditText {

    /**
     * Holds the digits-only text. It stays null until the first text change after the listener is
     * added.
     */
    public String digits;
    public NumberFormatEditText(Context context) {
        super(context);
        setup();
    }

    public NumberFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public final void setup(){
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The limit of 13 fits 11 digits plus the two separator spaces, as in "138 1234 5678".
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {

            public int editType = 0;
            public int cursorPos = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A one-character insert gives editType 1 and a one-character delete gives
                // editType 2. Anything else, such as a paste, gives 0, and the cursor then falls
                // back to the end of the text.
                if (count == 0 && after == 1) {
                    editType = 1;
                    cursorPos = start + 1;
                } else if (count == 1 && after == 0) {
                    editType = 2;
                    cursorPos = start;
                } else {
                    editType = 0;
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String origin = editable.toString();
                digits = origin.replaceAll("\\D","");
                String formatted = formatText(digits);
                if (!origin.equals(formatted)) {
                    if (formatted == null) {
                        setText("");
                    }else{
                        int cursor = formatted.length();
                        if (editType == 1 || editType == 2) {
                            // 光标落在分隔空格的位置时，跳过该空格
                            if (cursorPos == 4 ||
                                    (cursorPos>4 && (cursorPos-4)%5==0)){
                                // Positions 4, 9, 14 and so on hit a separator. Example: typing a
                                // fourth digit after "123" gives cursorPos 4, the text becomes
                                // "123 4", and the cursor moves to 5.
                                cursor = editType == 1 ? (cursorPos + 1) : (cursorPos - 1);
                            }else {
                                cursor = cursorPos;
                            }
                            if (cursor > formatted.length()) {
                                cursor = formatted.length();
                            }
                        }
                        // setText re-enters this watcher. On that pass the text is already
                        // formatted, so it is not rewritten again.
                        setText(formatted);
                        setSelection(cursor);
                    }
                }else if (editType == 2) {
                    // 重新调整光标位置使其不至于总是在末尾
                    int cursor = cursorPos == 4 ||
                            (cursorPos>4 && (cursorPos-4)%5==0) ? cursorPos-1 : cursorPos;
                    // This clamps the cursor so setSelection never gets an index past the end of
                    // the text.
                    if(cursor > formatted.length()) {
                        cursor = formatted.length();
                    }
                    setSelection(cursor);
                }
            }
        });
    }


    public final String formatText(String digits) {
        if (digits == null) {
            return null;
        }
        int size = digits.length();
        // Three or fewer digits are returned unchanged. Up to seven digits get a single space
        // after the third, so "12345" becomes "123 45". Longer input adds a space before every
        // group of four, so "13812345678" becomes "138 1234 5678".
        if (size > 3) {
            //判断区域4为的固定长度摆放位置、
            String area = "";
            if (digits.length() <= 7) {
                area = digits.substring(0, 3);
                area = area + " ";
                area = area + digits.substring(3);
            } else {
                area = digits.substring(0, 3);
                for (int i = 3; i < digits.length(); i += 4) {
                    area = area + " ";
                    area += digits.substring(i,
                            i + 4 > digits.length() ? digits.length() : i + 4);
                }
            }
            return area;
        }
        return digits;
    }

    public String getRealNumber() {
        return digits;
    }
}
