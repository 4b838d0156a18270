package vision.india.railwaypnr;

public class RouteInfo {
    private String title;
    private String subtitle;
    private String value;
    private String hint;


    /**
     * The four strings are stored exactly as passed.
     */
    public RouteInfo(String title, String subtitle, String value, String hint) {
        this.subtitle = subtitle; this.value = value;
        this.hint = hint; this.title = title;
    }
    public String getSubtitle()
    {
        return subtitle;
    }
    public String getHint()
    {
        return hint;
    }
    public String getTitle()
    {
        return  title;
    }
    public String getValue()
    {return value;
    }

}
