/*
 * Binder interface in the form the aidl tool generates from MusicPlayer.aidl (Maven runs no aidl,
 * so the generated code is kept here as source).
 */
package com.qualenia.shuila;

/**
 * 播放服务接口：MusicService 实现 Stub，界面经 MyApplication.getMusicPlayer() 调用。
 * setSource 的 action 取 MusicService.ACTION_* / MODE_*；getPosition 返回当前动作（MusicService.currentAction）
 */
public interface MusicPlayer extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.qualenia.shuila.MusicPlayer {
        private static final java.lang.String DESCRIPTOR = "com.qualenia.shuila.MusicPlayer";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.qualenia.shuila.MusicPlayer interface,
         * generating a proxy if needed.
         */
        public static com.qualenia.shuila.MusicPlayer asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.qualenia.shuila.MusicPlayer))) {
                return ((com.qualenia.shuila.MusicPlayer) iin);
            }
            return new com.qualenia.shuila.MusicPlayer.Stub.Proxy(obj);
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
                case TRANSACTION_setSource: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.setSource(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPlaylist: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.util.List<com.qualenia.shuila.bean.music.SongListBean> _arg1;
                    _arg1 = data.createTypedArrayList(com.qualenia.shuila.bean.music.SongListBean.CREATOR);
                    this.setPlaylist(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPlaylistWithSource: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.util.List<com.qualenia.shuila.bean.music.SongListBean> _arg1;
                    _arg1 = data.createTypedArrayList(com.qualenia.shuila.bean.music.SongListBean.CREATOR);
                    int _arg2;
                    _arg2 = data.readInt();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    this.setPlaylistWithSource(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPlaylistShuffled: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<com.qualenia.shuila.bean.music.SongListBean> _arg0;
                    _arg0 = data.createTypedArrayList(com.qualenia.shuila.bean.music.SongListBean.CREATOR);
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setPlaylistShuffled(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addSong: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    com.qualenia.shuila.bean.music.SongListBean _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = com.qualenia.shuila.bean.music.SongListBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.addSong(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    com.qualenia.shuila.MusicPlayerListener _arg0;
                    _arg0 = com.qualenia.shuila.MusicPlayerListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    com.qualenia.shuila.MusicPlayerListener _arg0;
                    _arg0 = com.qualenia.shuila.MusicPlayerListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Message _result = this.getMessage();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSong: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.setSong(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.seekTo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLooping: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setLooping(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.qualenia.shuila.MusicPlayer {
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
            public void setSource(int action, java.lang.String datum) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeString(datum);
                    mRemote.transact(Stub.TRANSACTION_setSource, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPlaylist(int action, java.util.List<com.qualenia.shuila.bean.music.SongListBean> list) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeTypedList(list);
                    mRemote.transact(Stub.TRANSACTION_setPlaylist, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPlaylistWithSource(int action, java.util.List<com.qualenia.shuila.bean.music.SongListBean> list, int position, java.lang.String datum) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeTypedList(list);
                    _data.writeInt(position);
                    _data.writeString(datum);
                    mRemote.transact(Stub.TRANSACTION_setPlaylistWithSource, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPlaylistShuffled(java.util.List<com.qualenia.shuila.bean.music.SongListBean> list, boolean shuffled) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(list);
                    _data.writeInt(((shuffled)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setPlaylistShuffled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addSong(int position, com.qualenia.shuila.bean.music.SongListBean bean) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    if ((bean != null)) {
                        _data.writeInt(1);
                        bean.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addSong, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(com.qualenia.shuila.MusicPlayerListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((listener != null))) ? (listener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(com.qualenia.shuila.MusicPlayerListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((listener != null))) ? (listener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public android.os.Message getMessage() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Message _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMessage, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = android.os.Message.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPosition() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPosition, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSong(java.lang.String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_setSong, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPlaying, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void seekTo(int index) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_seekTo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLooping(boolean looping) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((looping)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setLooping, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_setSource = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setPlaylist = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setPlaylistWithSource = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setPlaylistShuffled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_addSong = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_unregisterListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getPosition = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setSong = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_isPlaying = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_seekTo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_setLooping = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    }

    public void setSource(int action, java.lang.String datum) throws android.os.RemoteException;

    public void setPlaylist(int action, java.util.List<com.qualenia.shuila.bean.music.SongListBean> list) throws android.os.RemoteException;

    public void setPlaylistWithSource(int action, java.util.List<com.qualenia.shuila.bean.music.SongListBean> list, int position, java.lang.String datum) throws android.os.RemoteException;

    public void setPlaylistShuffled(java.util.List<com.qualenia.shuila.bean.music.SongListBean> list, boolean shuffled) throws android.os.RemoteException;

    public void addSong(int position, com.qualenia.shuila.bean.music.SongListBean bean) throws android.os.RemoteException;

    public void registerListener(com.qualenia.shuila.MusicPlayerListener listener) throws android.os.RemoteException;

    public void unregisterListener(com.qualenia.shuila.MusicPlayerListener listener) throws android.os.RemoteException;

    public android.os.Message getMessage() throws android.os.RemoteException;

    public int getPosition() throws android.os.RemoteException;

    public void setSong(java.lang.String path) throws android.os.RemoteException;

    public boolean isPlaying() throws android.os.RemoteException;

    public void seekTo(int index) throws android.os.RemoteException;

    public void stop() throws android.os.RemoteException;

    public void setLooping(boolean looping) throws android.os.RemoteException;
}
