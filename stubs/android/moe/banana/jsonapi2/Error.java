// Stand-in for moe.banana.jsonapi2 (moshi-jsonapi), which no registry here serves: one entry of a
// JSON:API document's "errors".
package moe.banana.jsonapi2;

import java.io.Serializable;

public class Error implements Serializable {
    private String code;
    private String title;
    private String detail;
    private JsonBuffer<Object> source;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDetail() { return detail; }

    public void setDetail(String detail) { this.detail = detail; }

    public JsonBuffer<Object> getSource() { return source; }

    public void setSource(JsonBuffer<Object> source) { this.source = source; }
}
