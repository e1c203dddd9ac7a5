/*
 * Sends search requests over HTTP with AndroidNetworking and turns each response into ProductData
 * items. searchWords and searchMeanings differ only in the type (1 or 2) passed to request, which
 * builds a GET URL from the package name, the type, the encoded query and an optional page. A
 * successful response is trimmed, run through StringDecoder, parsed as JSON and reported to the
 * callback as the "count" total plus the parsed list; a network error reaches the callback's
 * onError.
 */
package lib.lannovik.search;

import android.net.Uri;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.List;

import alib.wordcommon.model.ProductData;

import lib.page.core.util.LibLog;
import lib.wordbit.Navigator;
import lib.lannovik.utils.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchApi {
    private SearchHost host;
    /**
     * A single list serves every request: each response clears and refills it, and the same object
     * goes to every callback, so a receiver that keeps the items past the next response must copy
     * them.
     */
    private List<ProductData> results = new ArrayList<ProductData>();

    public interface SearchHost {
    }

    void searchWords(String query, int page, SearchFragment.SearchCallback callback) {
        request(1, query, page, callback);
    }
    
    void searchMeanings(String query, int page, SearchFragment.SearchCallback callback) {
        request(2, query, page, callback);
    }

    private void request(int type, String query, int page, final SearchFragment.SearchCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append("https://search-api.example/search/s2.php?package=" + Navigator.getPackageName2() + "&type=" + type + "&q=" + Uri.encode(query));
        // Page 0, which the auto-complete calls use, leaves the parameter out. Example: query "a
        // b" with page 2 ends the URL with "&q=a%20b&p=2".
        if (page > 0) {
            url.append("&p=" + page);
        }

        AndroidNetworking.get(url.toString()).setPriority(Priority.MEDIUM).build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError anError) {
                LibLog.logError("querySearch error==>" + anError.getLocalizedMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String response) {
                int total = parseResponse(response);
                callback.onResult(total, results);
            }
        });
    }

    private int parseResponse(String response) {
        results.clear();
        int total = 0;
        try {
            final JSONObject obj = new JSONObject(new String(StringDecoder.decode(response.trim(), "YOUR_SEARCH_KEY", "YOUR_SEARCH_IV")));
            // A missing "data" array throws before count is read, so the result is 0 with an empty
            // list. A malformed item later on keeps the items already added and the count already
            // read.
            final JSONArray array = obj.getJSONArray("data");
            total = obj.optInt("count", 0);
            
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject item = array.getJSONObject(i);
                    final ProductData e = new ProductData(
                            item.optInt("item_id"), 
                            item.optString("category"), 
                            item.optInt("item_type"),
                            item.optString("example"), 
                            item.optString("concise"), 
                            item.optString("word"),
                            item.optString("word_tag"));
                    results.add(e);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    public void setHost(SearchHost host) {
        this.host = host;
    }
}
