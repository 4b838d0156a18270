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
        return title;
    }
    public String getHint()
    {
        return subtitle;
    }
    public String getTitle()
    {
        return  value;
    }
    public String getValue()
    {return hint;
    }

}
