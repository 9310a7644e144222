/*
 * Each post wraps its code and object in a Message and pushes it into one serialized
 * PublishSubject. toObservable filters that stream by code and runtime type, then casts. A
 * subscriber sees only posts made after it subscribed, because nothing is replayed. Events reach
 * subscribers on the posting thread.
 */
package com.galtefen.basemoudle.rxbus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: post(code, object) reaches every subscriber of toObservable with that code and
 * the object's class. Codes in use: 10066 paid, 10067 WeChat auth code, 10068 WeChat user info,
 * 10069 user or gold changed.
 */
public class RxBus {
    /**
     * volatile makes the double-checked locking in getDefault publish a fully built instance.
     */
    private static volatile RxBus defaultInstance;
    /**
     * toSerialized lets post be called from several threads at once without breaking the subject's
     * one-at-a-time delivery.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(int code, Object object) {
        bus.onNext(new Message(code, object));
    }

    /**
     * isInstance rejects null objects and other types, so the cast in map cannot fail. For
     * example, post(10069, "") reaches toObservable(10069, String.class) but not
     * toObservable(10069, Integer.class).
     */
    public <T> Observable<T> toObservable(final int code, final Class<T> eventType) {
        return bus.ofType(Message.class)
                .filter(new Predicate<Message>() {
                    @Override
                    public boolean test(Message message) {
                        return message.code == code && eventType.isInstance(message.object);
                    }
                })
                .map(new Function<Message, T>() {
                    @Override
                    public T apply(Message message) {
                        return eventType.cast(message.object);
                    }
                });
    }

    private static class Message {
        final int code;
        final Object object;

        Message(int code, Object object) {
            this.code = code;
            this.object = object;
        }
    }
}
