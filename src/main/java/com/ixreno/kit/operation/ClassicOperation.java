/*
 * Base class for byte-stream operations on a ClassicConnector. attach starts a subscription that
 * reads the connector's input stream on an RxJava io thread and hands each chunk to the abstract
 * onData on the Android main thread. write sends bytes on the output stream from the caller's
 * thread. The volatile closed flag is shared between release and the reader loop, so release stops
 * delivery and mutes the errors that follow. Call release before attaching again, because attach
 * replaces the subscription field without unsubscribing the previous one.
 */
package com.ixreno.kit.operation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.ixreno.kit.connect.ClassicConnector;
import com.ixreno.kit.connect.Connector;

import java.io.IOException;

public abstract class ClassicOperation implements Operation {

    private ClassicConnector connector;
    private ErrorListener errorListener;
    Subscription subscription;
    private volatile boolean closed;
    /**
     * Size of the read buffer; each emitted array holds only the n bytes that one read returned,
     * so at most 1024.
     */
    private final int bufferSize = 1024;

    @Override
    public void attach(Connector connector) {

        if (connector == null || !(connector instanceof ClassicConnector)) {
            throw new RuntimeException("mConnector参数必须是ClassicConnector类或其子类的对象");
        }

        this.connector = (ClassicConnector) connector;
        // Captured locally so the reader loop keeps its stream even after release sets the field
        // to null.
        final ClassicConnector classicConnector = this.connector;

        closed = false;
        subscription = Observable.create(new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(Subscriber<? super byte[]> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                byte[] buffer = new byte[bufferSize];

                int n;
                try {
                    // The loop ends when release sets closed or when read returns -1 at end of
                    // stream; either way the subscriber then completes.
                    while (!closed && (n = classicConnector.getInputStream().read(buffer)) != -1) { //n = InputStream.read()返回读取的字节数
                        byte[] data = new byte[n];
                        for (int i = 0; i < n; i++) {
                            data[i] = buffer[i];
                        }

                        // Each chunk is held for 100 ms, and closed is checked again afterwards,
                        // so a chunk read just before release is dropped.
                        Thread.sleep(100);
                        if (!closed) {
                            subscriber.onNext(data);
                        }
                    }
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        // Errors arriving after release are dropped instead of reaching the
                        // listener.
                        if (closed) return;

                        if (errorListener != null) {
                            errorListener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        onData(bytes);
                    }
                });
    }

    @Override
    public void release() {
        closed = true;
        errorListener = null;

        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        connector = null;
    }


    public abstract void onData(byte[] bytes);

    public boolean write(byte[] data) {
        boolean resuit = false;

        // Returns false when not attached, when not connected, or when the write throws
        // IOException.
        if (connector != null && connector.isConnected()) {
            try {
                connector.getOutputStream().write(data);
                resuit = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return resuit;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }



    public interface ErrorListener {
        void onError(Throwable e);
    }

}
