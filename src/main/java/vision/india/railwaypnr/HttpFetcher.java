/*
 * Performs blocking HTTP requests and returns the whole response body as one string, with line
 * breaks dropped because each readLine result is appended bare. postForm sends a URL-encoded body
 * by POST and keeps its connection in the shared field, which disconnect() can close; fetch does a
 * plain GET on a local connection. When anything fails, both methods return the exception's text
 * in place of a body, so a caller sees an error only as a string that is not the expected content.
 */
package vision.india.railwaypnr;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    private HttpURLConnection connection = null;

    public String postForm(String address, String data, String referer) {
        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 5.2) Gecko/2008070208 Firefox/13.0.1");
            connection.setRequestProperty("Accept"," text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            connection.setRequestProperty("Accept-Language","en-us,en;q=0.5");
            connection.setRequestProperty("Upgrade-Insecure-Requests","1");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Referer", referer);
            // This is the length in bytes of the default-charset encoding, not the character
            // count: "a=1&b=2" gives 7. It must match what is written next, or the write fails.
            connection.setFixedLengthStreamingMode(data.getBytes().length);
            OutputStream out = new BufferedOutputStream(connection.getOutputStream());
            out.write(data.getBytes());
            out.flush();
            out.close();

            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            for (String line; (line = br.readLine()) != null;)
                sb.append(line);
            br.close();

            return sb.toString();

        } catch (Exception e) {return e.toString(); } finally{
        if (connection != null) connection.disconnect();
        }


    }

    public String fetch(String address, String referer) {
        // uses its own connection, not the shared field
        HttpURLConnection connection = null;
        try {

        URL url = new URL(address);
        connection = (HttpURLConnection) url.openConnection();
        // An empty referer skips the header entirely; a null one throws here and comes back as
        // exception text.
        if(!referer.equals(""))
        connection.setRequestProperty("Referer", referer);
        connection.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.116 Safari/537.36");
        BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder sb = new StringBuilder();
        for (String line; (line = br.readLine()) != null;)
        sb.append(line);
        br.close();
        return sb.toString();
} catch (Exception e) {return e.toString(); } finally{
        if (connection != null) connection.disconnect();
        }
        }
        /**
         * Closes only the connection last opened by postForm; before any postForm call the field
         * is null, and the resulting exception is swallowed.
         */
        public void disconnect()
        {
            try {connection.disconnect();}catch(Exception e){}
        }

        }
