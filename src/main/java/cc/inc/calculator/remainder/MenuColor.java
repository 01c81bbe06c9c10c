/*
 * Holds the current theme colors as static strings and builds button backgrounds from them. The
 * four setters match a lowercase color name against fourteen names and copy values from the
 * matching CalcColor constant into the shared fields. A name outside those fourteen leaves the
 * fields as they were. The three button builders read corner radius and border widths from default
 * SharedPreferences on each call and pass the stored strings to Color.parseColor, so
 * setBackgroundColor must run before any of them. Each builder returns a new StateListDrawable
 * whose pressed state swaps the fill and stroke colors of the idle state.
 */
package cc.inc.calculator.remainder;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;

public class MenuColor {


    /**
     * These fields are public and static, so one value is shared by the whole process and any
     * class can read or overwrite it; the setters below are what write them here.
     */
    public static String background;
    public static String text;
    /**
     * Written by setClearTextColor from the chosen constant's getValueClearText.
     */
    public static String clearText;
    /**
     * Written by setRemainderColor, which also reads CalcColor's getValueClearText rather than a
     * separate value.
     */
    public static String remainder;

    public static String backgroundText;
    public static String backgroundButton; //ボタンの色。
    public static String backgroundButtonEdge; //ボタンの縁の色。
    /**
     * Used by getButtonLoopView as the idle fill and the pressed stroke.
     */
    public static String backgroundButtonLoopView;

    /**
     * 表示する数字、計算式の背景色とボタンの色を設定する。
     */
    public static void setBackgroundColor(final String color) {


        // The log runs before matching, so a name that matches no branch still shows up in the
        // log.
        AppCalcLog.d( "color: " + color);

        // Calling equals on the argument means a null color throws NullPointerException. An
        // unknown name matches no branch and leaves all five fields unchanged, so the previous
        // theme stays in effect.
        if (color.equals("white")) {


            // Each branch sets the same five fields from one CalcColor constant, which keeps
            // panel, button, edge, text-area and loop-view colors a matched set. A new theme needs
            // all five assignments.
            background = CalcColor.WHITE.getValueBackground();

            backgroundButton = CalcColor.WHITE.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.WHITE.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.WHITE.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.WHITE.getValueBackgroundLoopView();

        } else if (color.equals("black")) {


            background = CalcColor.BLACK.getValueBackground();

            backgroundButton = CalcColor.BLACK.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.BLACK.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.BLACK.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.BLACK.getValueBackgroundLoopView();


        } else if (color.equals("red")) {


            background = CalcColor.RED.getValueBackground();

            backgroundButton = CalcColor.RED.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.RED.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.RED.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.RED.getValueBackgroundLoopView();


        } else if (color.equals("blue")) {


            background = CalcColor.BLUE.getValueBackground();

            backgroundButton = CalcColor.BLUE.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.BLUE.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.BLUE.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.BLUE.getValueBackgroundLoopView();


        } else if (color.equals("green")) {


            background = CalcColor.GREEN.getValueBackground();

            backgroundButton = CalcColor.GREEN.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.GREEN.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.GREEN.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.GREEN.getValueBackgroundLoopView();


        } else if (color.equals("yellow")) {


            background = CalcColor.YELLOW.getValueBackground();

            backgroundButton = CalcColor.YELLOW.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.YELLOW.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.YELLOW.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.YELLOW.getValueBackgroundLoopView();


        } else if (color.equals("gray")) {


            background = CalcColor.GRAY.getValueBackground();

            backgroundButton = CalcColor.GRAY.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.GRAY.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.GRAY.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.GRAY.getValueBackgroundLoopView();


        } else if (color.equals("cyan")) {


            background = CalcColor.CYAN.getValueBackground();

            backgroundButton = CalcColor.CYAN.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.CYAN.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.CYAN.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.CYAN.getValueBackgroundLoopView();

        } else if (color.equals("magenta")) {


            background = CalcColor.MAGENTA.getValueBackground();

            backgroundButton = CalcColor.MAGENTA.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.MAGENTA.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.MAGENTA.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.MAGENTA.getValueBackgroundLoopView();

        } else if (color.equals("mossgreen")) {


            background = CalcColor.MOSSGREEN.getValueBackground();

            backgroundButton = CalcColor.MOSSGREEN.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.MOSSGREEN.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.MOSSGREEN.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.MOSSGREEN.getValueBackgroundLoopView();

        } else if (color.equals("brown")) {


            background = CalcColor.BROWN.getValueBackground();

            backgroundButton = CalcColor.BROWN.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.BROWN.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.BROWN.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.BROWN.getValueBackgroundLoopView();

        } else if (color.equals("orange")) {


            background = CalcColor.ORANGE.getValueBackground();

            backgroundButton = CalcColor.ORANGE.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.ORANGE.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.ORANGE.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.ORANGE.getValueBackgroundLoopView();

        } else if (color.equals("pink")) {


            background = CalcColor.PINK.getValueBackground();


            backgroundButton = CalcColor.PINK.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.PINK.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.PINK.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.PINK.getValueBackgroundLoopView();

        } else if (color.equals("lightgreen")) {


            background = CalcColor.LIGHTGREEN.getValueBackground();


            backgroundButton = CalcColor.LIGHTGREEN.getValueBackgroundButton();
            backgroundButtonEdge = CalcColor.LIGHTGREEN.getValueBackgroundButtonEdge();
            backgroundText = CalcColor.LIGHTGREEN.getValueBackgroundText();
            backgroundButtonLoopView = CalcColor.LIGHTGREEN.getValueBackgroundLoopView();

        }


    }


    /**
     * 文字の色を設定する。
     */
    public static void setTextColor(final String color) {

        AppCalcLog.d( " color: " + color);

        // As with the background setter, a null name throws NullPointerException and an unmatched
        // name leaves text unchanged.
        if (color.equals("white")) {
            text = CalcColor.WHITE.getValueText();

        } else if (color.equals("black")) {

            text = CalcColor.BLACK.getValueText();

        } else if (color.equals("red")) {

            text = CalcColor.RED.getValueText();

        } else if (color.equals("blue")) {

            text = CalcColor.BLUE.getValueText();

        } else if (color.equals("green")) {

            text = CalcColor.GREEN.getValueText();

        } else if (color.equals("yellow")) {

            text = CalcColor.YELLOW.getValueText();

        } else if (color.equals("gray")) {

            text = CalcColor.GRAY.getValueText();

        } else if (color.equals("cyan")) {

            text = CalcColor.CYAN.getValueText();

        } else if (color.equals("magenta")) {

            text = CalcColor.MAGENTA.getValueText();

        } else if (color.equals("mossgreen")) {

            text = CalcColor.MOSSGREEN.getValueText();

        } else if (color.equals("brown")) {

            text = CalcColor.BROWN.getValueText();

        } else if (color.equals("orange")) {

            text = CalcColor.ORANGE.getValueText();

        } else if (color.equals("pink")) {

            text = CalcColor.PINK.getValueText();

        } else if (color.equals("lightgreen")) {

            text = CalcColor.LIGHTGREEN.getValueText();

        }
    }


    /**
     * Sets the clear-text color independently of the background theme; a name outside the fourteen
     * leaves clearText as it was.
     */
    public static void setClearTextColor(final String color) {

        AppCalcLog.d( " color: " + color);

        if (color.equals("white")) {
            clearText = CalcColor.WHITE.getValueClearText();

        } else if (color.equals("black")) {

            clearText = CalcColor.BLACK.getValueClearText();

        } else if (color.equals("red")) {

            clearText = CalcColor.RED.getValueClearText();

        } else if (color.equals("blue")) {

            clearText = CalcColor.BLUE.getValueClearText();

        } else if (color.equals("green")) {

            clearText = CalcColor.GREEN.getValueClearText();

        } else if (color.equals("yellow")) {

            clearText = CalcColor.YELLOW.getValueClearText();

        } else if (color.equals("gray")) {

            clearText = CalcColor.GRAY.getValueClearText();

        } else if (color.equals("cyan")) {

            clearText = CalcColor.CYAN.getValueClearText();

        } else if (color.equals("magenta")) {

            clearText = CalcColor.MAGENTA.getValueClearText();

        } else if (color.equals("mossgreen")) {

            clearText = CalcColor.MOSSGREEN.getValueClearText();

        } else if (color.equals("brown")) {

            clearText = CalcColor.BROWN.getValueClearText();

        } else if (color.equals("orange")) {

            clearText = CalcColor.ORANGE.getValueClearText();

        } else if (color.equals("pink")) {

            clearText = CalcColor.PINK.getValueClearText();

        } else if (color.equals("lightgreen")) {

            clearText = CalcColor.LIGHTGREEN.getValueClearText();

        }
    }


    /**
     * Each branch takes the clear-text value of the named CalcColor, so for the same name the
     * remainder and clear text get identical color strings.
     */
    public static void setRemainderColor(final String remainderColor) {

        AppCalcLog.i(" remainderColor: " + remainderColor);

        if (remainderColor.equals("white")) {
            remainder = CalcColor.WHITE.getValueClearText();

        } else if (remainderColor.equals("black")) {

            remainder = CalcColor.BLACK.getValueClearText();

        } else if (remainderColor.equals("red")) {

            remainder = CalcColor.RED.getValueClearText();

        } else if (remainderColor.equals("blue")) {

            remainder = CalcColor.BLUE.getValueClearText();

        } else if (remainderColor.equals("green")) {

            remainder = CalcColor.GREEN.getValueClearText();

        } else if (remainderColor.equals("yellow")) {

            remainder = CalcColor.YELLOW.getValueClearText();

        } else if (remainderColor.equals("gray")) {

            remainder = CalcColor.GRAY.getValueClearText();

        } else if (remainderColor.equals("cyan")) {

            remainder = CalcColor.CYAN.getValueClearText();

        } else if (remainderColor.equals("magenta")) {

            remainder = CalcColor.MAGENTA.getValueClearText();

        } else if (remainderColor.equals("mossgreen")) {

            remainder = CalcColor.MOSSGREEN.getValueClearText();

        } else if (remainderColor.equals("brown")) {

            remainder = CalcColor.BROWN.getValueClearText();

        } else if (remainderColor.equals("orange")) {

            remainder = CalcColor.ORANGE.getValueClearText();

        } else if (remainderColor.equals("pink")) {

            remainder = CalcColor.PINK.getValueClearText();

        } else if (remainderColor.equals("lightgreen")) {

            remainder = CalcColor.LIGHTGREEN.getValueClearText();

        }
    }


    /**
     * ボタンの見た目(通常時と押下時)を設定する。
     *
     */
    public static StateListDrawable getButton() {

        // Preferences are read again on every call, so a changed radius or border applies the next
        // time a background is built.
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        // The radius goes straight to setCornerRadius in pixels; the default 0 gives square
        // corners.
        int radius = data.getInt("corner_radius", 0);
        AppCalcLog.d( "radius:" + radius);

        // Stored widths are integer-divided by 10, e.g. a stored 25 gives a 2-pixel stroke and
        // anything under 10 gives none; the pressed width defaults to 100, i.e. 10 pixels.
        int border = (data.getInt("border", 0) / 10);
        AppCalcLog.d( "border:" + border);

        int borderTouch = (data.getInt("border_touch", 100) / 10);
        AppCalcLog.d( "borderTouch:" + borderTouch);


        GradientDrawable drawableBefore = new GradientDrawable();

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // backgroundButtonEdge and backgroundButton must already hold color strings set by
        // setBackgroundColor.
        drawableBefore.setStroke(border, Color.parseColor(backgroundButtonEdge));

        drawableBefore.setCornerRadius(radius);

        drawableBefore.setColor(Color.parseColor(backgroundButton));


        GradientDrawable drawableAfter = new GradientDrawable();

        // The pressed state inverts the idle look: the button color becomes the outline and the
        // edge color becomes the fill.
        drawableAfter.setStroke(borderTouch, Color.parseColor(backgroundButton));


        drawableAfter.setCornerRadius(radius);

        drawableAfter.setColor(Color.parseColor(backgroundButtonEdge));

        StateListDrawable sld = new StateListDrawable();
        // The negated attribute matches only while the view is not pressed. StateListDrawable uses
        // the first entry that matches, so at most one of the two entries applies at a time.
        sld.addState(new int[]{-android.R.attr.state_pressed}, drawableBefore);
        sld.addState(new int[]{android.R.attr.state_pressed}, drawableAfter);

        return sld;

    }

    /**
     * Builds the same drawable as getButton with the two colors exchanged: the edge color fills
     * and the button color outlines when idle, reversing while pressed.
     */
    public static StateListDrawable getButtonEdgeState() {

        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        int radius = data.getInt("corner_radius", 0);
        AppCalcLog.d( "radius:" + radius);

        int border = (data.getInt("border", 0) / 10);
        AppCalcLog.d( "border:" + border);

        int borderTouch = (data.getInt("border_touch", 100) / 10);
        AppCalcLog.d( "borderTouch:" + borderTouch);


        GradientDrawable drawableBefore = new GradientDrawable();

        drawableBefore.setStroke(border, Color.parseColor(backgroundButton));

        drawableBefore.setCornerRadius(radius);

        drawableBefore.setColor(Color.parseColor(backgroundButtonEdge));


        GradientDrawable drawableAfter = new GradientDrawable();

        drawableAfter.setStroke(borderTouch, Color.parseColor(backgroundButtonEdge));


        drawableAfter.setCornerRadius(radius);

        drawableAfter.setColor(Color.parseColor(backgroundButton));

        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{-android.R.attr.state_pressed}, drawableBefore);
        sld.addState(new int[]{android.R.attr.state_pressed}, drawableAfter);

        return sld;

    }

    /**
     * Built the same way, with backgroundButtonLoopView as the idle fill and pressed outline, and
     * backgroundButton as the idle outline and pressed fill.
     */
    public static StateListDrawable getButtonLoopView() {

        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        int radius = data.getInt("corner_radius", 0);
        AppCalcLog.d( "radius:" + radius);

        int border = (data.getInt("border", 0) / 10);
        AppCalcLog.d( "border:" + border);

        int borderTouch = (data.getInt("border_touch", 100) / 10);
        AppCalcLog.d( "borderTouch:" + borderTouch);


        GradientDrawable drawableBefore = new GradientDrawable();

        drawableBefore.setStroke(border, Color.parseColor(backgroundButton));

        drawableBefore.setCornerRadius(radius);

        drawableBefore.setColor(Color.parseColor(backgroundButtonLoopView));


        GradientDrawable drawableAfter = new GradientDrawable();

        drawableAfter.setStroke(borderTouch, Color.parseColor(backgroundButtonLoopView));


        drawableAfter.setCornerRadius(radius);

        drawableAfter.setColor(Color.parseColor(backgroundButton));

        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{-android.R.attr.state_pressed}, drawableBefore);
        sld.addState(new int[]{android.R.attr.state_pressed}, drawableAfter);

        return sld;

    }


}
