package ca.syberia.util.observable;

import java.util.Observable;

/**
 * The Observable that location classes extend: they mark themselves changed, and their observers
 * are told on notifyObservers.
 */
@SuppressWarnings("deprecation")
public class TreeObservable extends Observable
{
}
