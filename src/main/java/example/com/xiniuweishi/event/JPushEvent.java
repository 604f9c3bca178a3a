/*
 * Carries one boolean flag, sPoint, which the constructor can set.
 */
package example.com.xiniuweishi.event;

public class JPushEvent {

    public boolean sPoint ;

    public JPushEvent(){

    }

    public JPushEvent(boolean sPoint){
        this.sPoint = sPoint;
    }
}
