/*
 * Compound input field that inflates a layout holding an icon, an edit box and a clear button,
 * then fills them from XML attributes. The clear button empties the edit box. The focus listener
 * shows the button while the box has focus or holds text, then forwards the event to the listener
 * set through setSelfFocusChangeListener. The input type and length limit come from a numeric
 * code, read from the attributes or passed to setType.
 */
package com.calvalia.hycoin.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calvalia.hycoin.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 自定义输入
 */

public class InputView extends FrameLayout {
    private AppCompatImageView icon;
    private AppCompatImageView clearButton;
    private AppCompatEditText editText;

    /**
     * This extra listener is called after the internal focus handling. A listener set directly on
     * the EditText would replace the one installed in initViews, and with it the clear-button
     * logic.
     */
    private View.OnFocusChangeListener focusChangeListener;


    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The child views must exist before applyAttributes runs, because every setter it calls
        // writes to them.
        initViews();

        applyAttributes(context, attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_input, this);

        icon = (AppCompatImageView) findViewById(R.id.vc_input_icon);
        clearButton = (AppCompatImageView) findViewById(R.id.vc_input_clear);
        editText = (AppCompatEditText) findViewById(R.id.vc_input_edit);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                editText.setText("");
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A hidden clear button uses INVISIBLE rather than GONE, so it keeps its space.
                // For example, losing focus with text "abc" keeps the button visible, while losing
                // focus with empty text hides it.
                if (hasFocus || !"".equals(getText())) {
                    clearButton.setVisibility(VISIBLE);
                } else {
                    clearButton.setVisibility(INVISIBLE);
                }
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }


    private void applyAttributes(Context context, AttributeSet attrs) {
        // Views built in code pass null attrs, so nothing is applied here and the edit box keeps
        // whatever the inflated layout sets.
        if (attrs == null) return;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputView);

        setIcon(ta.getDrawable(R.styleable.InputView_inputIcon));
        setText(ta.getString(R.styleable.InputView_text));
        setHint(ta.getString(R.styleable.InputView_hint));
        // A missing inputType attribute yields 0, which falls to the default branch and gives
        // plain text.
        setInputType(ta.getInt(R.styleable.InputView_inputType, 0));

        ta.recycle();
    }

    /**
     * Each numbered case replaces the filter array with a single length limit and sets the
     * keyboard type; for example, code 3 allows at most 11 digits. The default branch sets plain
     * text but leaves any filter from an earlier call, so setType(1) followed by setType(0) still
     * caps input at 16 characters.
     */
    private void setInputType(int type) {
        switch (type) {
            case 1: //密码
                getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case 2:
                getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case 3:
                getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 4:
                getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 5:
                getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 6:
                getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                getEditText().setInputType(240);
                break;
            default:
                getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    public AppCompatEditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setHint(String hint) {
        getEditText().setHint(hint);
    }

    /**
     * A null drawable, as when the attribute is missing, collapses the icon with GONE so the edit
     * box can use its space.
     */
    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            icon.setVisibility(VISIBLE);
            icon.setImageDrawable(drawable);
        } else {
            icon.setVisibility(GONE);
        }
    }

    public void setSelfFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setText(String text) {
        getEditText().setText(text);
    }

    /**
     * Public entry to setInputType that uses the same numeric codes as the inputType attribute.
     */
    public void setType(int type) {
        setInputType(type);
    }
}
