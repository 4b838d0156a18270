/*
 * Immutable value holder for one stop of a train route: station code and name, arrival and
 * departure text, day number and distance. Values are stored as given, with no checks.
 */
package vision.india.railwaypnr;

public class StationStop {
    private String stationCode;
    private String stationName;
    private String arrival;
    private String departure;
    private Integer dayNo;
    private Integer distance;
    /**
     * dayNo and distance are boxed, so null is accepted here; the station list adapter calls
     * toString on both and would throw for null.
     */
    public StationStop(String stationCode, String stationName, String arrival,
                       String departure, Integer dayNo, Integer distance) {
        this.stationCode = stationCode;
        this.stationName = stationName;
        this.arrival = arrival;
        this.departure = departure;
        this.dayNo = dayNo;
        this.distance = distance;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getArrival() {
        return arrival;
    }

    public String getDeparture() {
        return departure;
    }

    public Integer getDayNo() {
        return dayNo;
    }

    public Integer getDistance() {
        return distance;
    }
}
