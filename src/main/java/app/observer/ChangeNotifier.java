/*
 * Marks itself changed before notifying, so every notify call reaches registered observers.
 */
package app.observer;

import java.util.Observable;

/**
 *  消息观察类
 */
public class ChangeNotifier extends Observable {

    public void notify(Object data){
        this.setChanged();
        this.notifyObservers(data);
    }
}
