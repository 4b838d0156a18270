package vision.india.railwaypnr;

/**
 * One schedule row; all values are kept as given strings.
 */
public class ScheduleRecord {
    private String name;
    private String code;
    private String time;

    public String getDay() {
        return day;
    }

    private String day;

    public String getCode()
    {
        return code;
    }
    public String getName()
    {
        return name;
    }
    public ScheduleRecord(String name, String code, String time, String day)
    {
        this.name=name;
        this.code=code;
        this.time=time;
        this.day=day;
    }
}
