/*
 * Holds a value and builds a class-list request address from it, appending the value unencoded as
 * the key query parameter and logging the result.
 */
package lib.page.core.url;

import lib.page.core.util.LibLog;

public class ClassListUrl {
    String url;
    public  ClassListUrl(String url){
        super();
        this.url=url;
    }
    public String getUrl(){
        LibLog.logInfo("URL => " + String.format("%s%s", "https://api.vocabulary.example/app/api/getClassList?key=", url));

        return String.format("%s%s", "https://api.vocabulary.example/app/api/getClassList?key=", url);
    }
}
