/*
 * Holds four strings for one seat-availability row and returns each unchanged through its getter;
 * nothing validates or converts them after construction.
 */
package vision.india.railwaypnr;

public class SeatRow {
    private String serialNo;
    private String date;
    private String class1Status;
    private String class2Status;


    /**
     * The four strings are stored exactly as passed.
     */
    public SeatRow(String serialNo, String date, String class1Status, String class2Status) {
        // The order of these assignments does not matter; each field takes the parameter of the
        // same name.
        this.date = date; this.class1Status = class1Status;
        this.class2Status = class2Status; this.serialNo = serialNo;
    }
    public String getDate()
    {
        return date;
    }
    public String getClass2Status()
    {
        return class2Status;
    }
    public String getSerialNo()
    {
        return  serialNo;
    }
    public String getClass1Status()
    {return class1Status;
    }

}
