/* Stand-in for the vendor account SDK's response (miui.net), which can't be had here: the headers of
 * an HTTP answer, looked up by name whatever their case. */
package miui.net;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class a {
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    a(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() != null && !field.getValue().isEmpty()) {
                headers.put(field.getKey(), field.getValue().get(0));
            }
        }
    }

    public String getHeader(String name) {
        return headers.get(name);
    }
}
