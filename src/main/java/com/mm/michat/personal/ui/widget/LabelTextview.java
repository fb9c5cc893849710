/*
 * A selectable label chip: a LinearLayout that inflates item_label into itself, keeps its tv_label
 * TextView, and recolors that view's GradientDrawable background and its text whenever the
 * selected flag is set. Callers write and read the label through setText and getText, and switch
 * state with setIsselect. isSelect reports the last value passed, false until the first call. The
 * layout's tv_label background must be a GradientDrawable, or the casts in init and setIsselect
 * throw ClassCastException.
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

public class LabelTextview extends LinearLayout {
    private TextView labelView;
    private Context mContext;
    /**
     * The flag starts false, which matches the unselected colors that init paints.
     */
    private boolean isselect=false;
    public LabelTextview(Context context) {
        super(context);
        init(context);

    }
    public LabelTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public LabelTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       init(context);
    }


    private void  init(Context context){
        this.mContext=context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_label, this, true);
        labelView= (TextView) findViewById(R.id.tv_label);
        // Starts in the unselected colors, the same ones setIsselect(false) applies.
        // The background is mutated so that recoloring one chip leaves the others inflated from
        // the same drawable unchanged.
        GradientDrawable drawable= (GradientDrawable) labelView.getBackground().mutate();
        drawable.setColor(getResources().getColor(R.color.EditPersonInfoDividerColor));
        labelView.setTextColor(getResources().getColor(R.color.TextColorFinal));
        labelView.setBackgroundDrawable(drawable);
    }

    public boolean isSelect(){
     return isselect;
    }

    public void setIsselect(boolean isselect){
        this.isselect=isselect;
        // This is not mutated again: it is the instance mutated and set in init, so recoloring it
        // affects only this chip.
        GradientDrawable drawable= (GradientDrawable) labelView.getBackground();
        int  colorbf=getResources().getColor(R.color.TextColorbf);
        // When selected, the fill is colorPrimary with TextColorPrimary3 text. When unselected,
        // the fill and text colors are the same ones init starts with.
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
     * Copies the TextView's current CharSequence into a String, so text set through setText is
     * returned as plain text.
     */
    public String getText(){
        return labelView.getText().toString();
    }




}
