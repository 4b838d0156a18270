/*
 * Immutable pair of strings for one fare row; both values are stored exactly as passed, null
 * included, and are only read back through the getters.
 */
package vision.india.railwaypnr;

/**
 * One fare row: a label and its amount.
 */
public class FareItem {
    private String firstColumn;
    private String secondColumn;

    public FareItem(String firstColumn, String secondColumn) {
        this.firstColumn = firstColumn;
        this.secondColumn = secondColumn;
    }

    public String getFirstColumn() {
        return firstColumn;
    }

    public String getSecondColumn() {
        return secondColumn;
    }
}
