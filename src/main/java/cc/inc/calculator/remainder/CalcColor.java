package cc.inc.calculator.remainder;

/**
 * The palettes MenuColor picks by name. Every value is a "#RRGGBB" string for Color.parseColor.
 *
 * As a background colour a name gives dark or muted shades (white and black excepted), so light
 * text such as the default white stays readable on them. As a text colour a name gives a clear
 * tone, and as a clear-text (and remainder) colour a brighter one, so the clear keys and the
 * remainder stand out from the other text.
 */
public enum CalcColor {

    //          background  button     buttonEdge backgroundText loopView  text       clearText
    WHITE(      "#FFFFFF", "#F2F2F2", "#C8C8C8", "#FAFAFA",     "#E4E4E4", "#FFFFFF", "#FFFFFF"),
    BLACK(      "#000000", "#1E1E1E", "#454545", "#0E0E0E",     "#2C2C2C", "#000000", "#000000"),
    RED(        "#6E0E0E", "#962020", "#C83232", "#500A0A",     "#801818", "#E53935", "#FF6E6E"),
    BLUE(       "#0D2A5C", "#173F86", "#2A62C4", "#091E44",     "#1A4BA0", "#1E88E5", "#40C4FF"),
    GREEN(      "#0F4D1A", "#1A6A28", "#2E9A3E", "#0A3812",     "#1F7F30", "#43A047", "#69F0AE"),
    YELLOW(     "#6B5E00", "#8F7E00", "#C2AB00", "#4F4500",     "#A08D00", "#FDD835", "#FFFF00"),
    GRAY(       "#3A3A3A", "#555555", "#7A7A7A", "#2A2A2A",     "#666666", "#9E9E9E", "#D0D0D0"),
    CYAN(       "#00474E", "#006670", "#0097A7", "#00343A",     "#007A85", "#00BCD4", "#18FFFF"),
    MAGENTA(    "#4F0F4F", "#731C73", "#A52AA5", "#3A0A3A",     "#862286", "#E040FB", "#FF66FF"),
    MOSSGREEN(  "#34421C", "#4B5F29", "#6E8A3A", "#263015",     "#5A7231", "#8DA55B", "#B5E06E"),
    BROWN(      "#3E2723", "#5D4037", "#8A6A5C", "#2E1D1A",     "#6D4C41", "#A1887F", "#E0C2A2"),
    ORANGE(     "#6E2E00", "#964000", "#D05A00", "#522200",     "#A84A00", "#FB8C00", "#FFB74D"),
    PINK(       "#6E2842", "#96385C", "#C95A83", "#521E31",     "#A6446A", "#F06292", "#FF9EC4"),
    LIGHTGREEN( "#2C561C", "#3D7628", "#5CA83C", "#204015",     "#4A8A31", "#8BC34A", "#C6FF7A");

    private final String background;
    private final String backgroundButton;
    private final String backgroundButtonEdge;
    private final String backgroundText;
    private final String backgroundLoopView;
    private final String text;
    private final String clearText;

    CalcColor(String background, String backgroundButton, String backgroundButtonEdge,
              String backgroundText, String backgroundLoopView, String text, String clearText) {
        this.background = background;
        this.backgroundButton = backgroundButton;
        this.backgroundButtonEdge = backgroundButtonEdge;
        this.backgroundText = backgroundText;
        this.backgroundLoopView = backgroundLoopView;
        this.text = text;
        this.clearText = clearText;
    }

    /** The screen's background. */
    public String getValueBackground() {
        return background;
    }

    /** The fill of the digit keys (the edge colour when pressed). */
    public String getValueBackgroundButton() {
        return backgroundButton;
    }

    /** The edge of the digit keys, and the fill of the function and operator keys. */
    public String getValueBackgroundButtonEdge() {
        return backgroundButtonEdge;
    }

    /** The background behind display text. */
    public String getValueBackgroundText() {
        return backgroundText;
    }

    /** The fill of the memory, tax and rate keys. */
    public String getValueBackgroundLoopView() {
        return backgroundLoopView;
    }

    /** This colour as the text colour. */
    public String getValueText() {
        return text;
    }

    /** This colour as the clear-key text colour; MenuColor also uses it for the remainder. */
    public String getValueClearText() {
        return clearText;
    }
}
