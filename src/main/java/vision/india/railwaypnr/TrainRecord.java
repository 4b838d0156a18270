/*
 * Immutable holder for the fourteen text fields of one booking record, from the train number and
 * journey details to the passenger name, coach, and booking and current statuses. Every value is
 * kept as the String it was given, so a null stays null and no format is checked; the getters
 * simply return the stored field.
 */
package vision.india.railwaypnr;

public class TrainRecord {
    private String trainNo;

    /**
     * Declared ahead of the other fields, but it returns the fourteenth constructor argument.
     */
    public String getStatus() {
        return status;
    }

    private String fromCode;
    private String toCode;
    private String date;
    private String time;
    private String classCode;
    private String fare;

    public String getTrainNo() {
        return trainNo;
    }

    public String getFromCode() {
        return fromCode;
    }

    public String getToCode() {
        return toCode;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getFare() {
        return fare;
    }

    public String getQuota() {
        return quota;
    }

    public String getBoardingPoint() {
        return boardingPoint;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getCoach() {
        return coach;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    private String quota;
    private String boardingPoint;
    private String passengerName;
    private String coach;
    private String bookingStatus;
    private String currentStatus;
    private String status;

    /**
     * Arguments are assigned strictly in order, so callers must pass all fourteen strings in this
     * sequence; swapping two arguments of the same type compiles but stores them under the wrong
     * fields.
     */
    public TrainRecord(String trainno, String fromcode,
                       String tocode, String date, String time, String classcode, String fare, String quota,
                       String boardingpoint, String passengername, String coach, String bookingstatus, String currentstatus,
                       String status) {
        this.trainNo = trainno;

        this.fromCode = fromcode;
        this.toCode = tocode;
        this.date = date;
        this.time = time;
        this.classCode = classcode;
        this.fare = fare;
        this.quota = quota;
        this.boardingPoint = boardingpoint;
        this.passengerName = passengername;
        this.coach = coach;
        this.bookingStatus = bookingstatus;
        this.currentStatus = currentstatus;
        this.status = status;
    }
}
