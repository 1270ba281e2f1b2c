/*
 * Calls setChanged first, because Observable otherwise skips notifying observers.
 */
package app.observer2;

import java.util.Observable;

public class SubjectObservable extends Observable {

    public void updateSubjectObservers(Object data){
        setChanged();
        notifyObservers(data);
    }
}
