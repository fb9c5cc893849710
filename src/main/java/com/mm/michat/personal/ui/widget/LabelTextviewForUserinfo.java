/*
 * The same selectable chip as LabelTextview, inflating the same item_label layout and using the
 * same selected and unselected colors. It differs only in its starting text color. init draws
 * TextColorPrimary3, the selected text color, over the unselected fill. A later setIsselect(false)
 * changes the text to TextColorFinal, so an untouched chip and a deselected chip look different.
 * Callers read and write the label through setText and getText, and toggle state with setIsselect.
 */
package com.mm.michat.personal.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.R;

public class LabelTextviewForUserinfo extends LinearLayout {
    private TextView labelView;
    private Context mContext;
    /**
     * The flag starts false, although init's text color is the one used for the selected state.
     */
    private boolean isselect=false;
    public LabelTextviewForUserinfo(Context context) {
        super(context);
        init(context);

    }
    public LabelTextviewForUserinfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public LabelTextviewForUserinfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       init(context);
    }


    private void  init(Context context){
        this.mContext=context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_label, this, true);
        labelView= (TextView) findViewById(R.id.tv_label);
        // The background is mutated so that recoloring one chip leaves the others inflated from
        // the same drawable unchanged.
        GradientDrawable drawable= (GradientDrawable) labelView.getBackground().mutate();
        drawable.setColor(getResources().getColor(R.color.EditPersonInfoDividerColor));
        // This text color differs from the one the unselected branch of setIsselect uses.
        labelView.setTextColor(getResources().getColor(R.color.TextColorPrimary3));
        labelView.setBackgroundDrawable(drawable);
    }

    public boolean isSelect(){
     return isselect;
    }

    public void setIsselect(boolean isselect){
        this.isselect=isselect;
        // The background is the instance mutated in init, so recoloring it changes only this chip.
        GradientDrawable drawable= (GradientDrawable) labelView.getBackground();
        int  colorbf=getResources().getColor(R.color.TextColorbf);
        if(isselect) {
            drawable.setColor(getResources().getColor(R.color.colorPrimary));
            labelView.setTextColor(getResources().getColor(R.color.TextColorPrimary3));
            labelView.setBackgroundDrawable(drawable);
        }else{
            drawable.setColor(getResources().getColor(R.color.EditPersonInfoDividerColor));
            labelView.setTextColor(getResources().getColor(R.color.TextColorFinal));
            labelView.setBackgroundDrawable(drawable);
        }
    }


    public void setText(String text){
        labelView.setText(text);
    }

    /**
     * Returns the TextView's current text converted to a String.
     */
    public String getText(){
        return labelView.getText().toString();
    }




}
