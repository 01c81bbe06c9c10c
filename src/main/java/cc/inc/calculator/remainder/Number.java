package cc.inc.calculator.remainder;

/**
 * 数字キー。getValue は数字スタックに積む文字。
 */
public enum Number {
    ZERO("0"), ONE("1"), TWO("2"), THREE("3"), FOUR("4"),
    FIVE("5"), SIX("6"), SEVEN("7"), EIGHT("8"), NINE("9"),
    // Display.setStackCharIncreaseNumber pushes this value twice.
    DOUBLE_ZERO("0"),
    // Never pushed: it switches the display into comma mode.
    COMMA(".");

    private final String value;

    Number(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
