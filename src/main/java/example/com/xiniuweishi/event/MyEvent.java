/*
 * Wraps a single message string that is set once and read through getMessgae.
 */
package example.com.xiniuweishi.event;

public class MyEvent {
    private String messgae;

    public MyEvent(String message){
        this.messgae = message;
    }

    public String getMessgae(){
        return messgae;
    }
}
