/*
 * Binder interface in the form the aidl tool generates from MusicPlayerListener.aidl
 * (Maven runs no aidl, so the generated code is kept here as source).
 */
package com.qualenia.shuila;

/**
 * 播放服务回调：MusicService 通过它把播放状态（action + Message）发给界面
 */
public interface MusicPlayerListener extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.qualenia.shuila.MusicPlayerListener {
        private static final java.lang.String DESCRIPTOR = "com.qualenia.shuila.MusicPlayerListener";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.qualenia.shuila.MusicPlayerListener interface,
         * generating a proxy if needed.
         */
        public static com.qualenia.shuila.MusicPlayerListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.qualenia.shuila.MusicPlayerListener))) {
                return ((com.qualenia.shuila.MusicPlayerListener) iin);
            }
            return new com.qualenia.shuila.MusicPlayerListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifyMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    android.os.Message _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Message.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.notifyMessage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.qualenia.shuila.MusicPlayerListener {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void notifyMessage(int action, android.os.Message msg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    if ((msg != null)) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_notifyMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_notifyMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void notifyMessage(int action, android.os.Message msg) throws android.os.RemoteException;
}
