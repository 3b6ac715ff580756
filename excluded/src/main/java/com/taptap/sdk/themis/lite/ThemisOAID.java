/*
 * Resolves an OAID string for the app. getOAID first reuses a value cached in SharedPreferences
 * while it passes isInvalidOaid and has not reached its stored expiry time. Otherwise it probes a
 * source chosen by the ordinal of ManufacturerUtil.GetManufacturer(): bound Binder services,
 * content providers, Settings.Global or reflective calls. A further bound-service lookup runs only
 * when the value is still invalid and needGmsOaid is set. Valid results pass through saveOAID,
 * which hands them to the native pG5uLjKc, can persist them with a version and a one-day expiry,
 * and notifies a thread waiting on ThemisLite.b. All bound lookups share one
 * BinderServiceConnection and its static binderQueue, so they are made one after another.
 */
package com.taptap.sdk.themis.lite;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;

import com.hihonor.cloudservice.oaid.IOAIDCallBack;

import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * Holds only static members and no instance state; the cached value, version and expiry live in
 * SharedPreferences.
 */
public class ThemisOAID {
    /**
     * Returns an empty string when neither flag is set and null for a null context. Otherwise it
     * returns a fresh valid value, or the cached value read below when every probe fails. That
     * cached value may be expired or invalid, and is null when no version was stored. With
     * needTapOaid false, the manufacturer probes are skipped and only the needGmsOaid lookup can
     * run.
     */
    public static String getOAID(Context context, boolean needTapOaid, boolean needGmsOaid) {
        // 如果不需要任何ID，直接返回空字符串
        if (!needTapOaid && !needGmsOaid) {
            return "";
        }
        String oaid = null;
        if (context == null) {
            return null;
        }
        // An Application context is used as is, so bound services and preferences are tied to the
        // application rather than to a shorter-lived component.
        final Context appContext = context instanceof Application ? context : context.getApplicationContext();

        // 检查缓存的OAID版本
        final int cachedVersion = getStoredOaidVersion(appContext);
        String cachedOaid = "";
        // A version above zero is the only sign that a cached entry exists; getStoredOaidVersion
        // yields 0 when nothing was saved.
        if (cachedVersion > 0) {
            // 获取缓存的OAID
            cachedOaid = (appContext != null) ?
                    appContext.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                            .getString(StringDecoder.decode(""), "") : "";

            // 验证缓存的OAID有效性
            if (!isInvalidOaid(cachedOaid) && !isOaidExpired(appContext)) {
                oaid = cachedOaid;
                LogUtil.debug(StringDecoder.decode("") + oaid);
                // isValid is false here, so the preferences and the expiry are not rewritten. The
                // value still reaches pG5uLjKc, and waiters on ThemisLite.b are still notified.
                saveOAID(appContext, oaid, cachedVersion, false);
                return oaid;
            }
        } else {
            // Null marks that no cache exists, so a fully failed lookup returns null rather than a
            // stale value.
            cachedOaid = null;
        }

        // 获取应用包名
        final String packageName = appContext.getPackageName();
        // One connection object serves every bind in this method; each successful path unbinds it
        // before a later branch binds again.
        final BinderServiceConnection binderConnection = new BinderServiceConnection();
        // Saved as the version next to the value; the needGmsOaid path overwrites it with 25.
        int originalVersion = ManufacturerUtil.GetManufacturer().ordinal();
        // 是否需要走系统设置与候选包名的查询流程
        boolean useSettingsFallback = false;

        // 当需要Tap OAID时的处理
        if (needTapOaid) {
            // The case numbers are positions in the enum returned by ManufacturerUtil, so
            // reordering that enum changes which branch runs for a device.
            switch (ManufacturerUtil.GetManufacturer().ordinal()) {
                case 1:
                case 2: {
                    // These two ordinals do no direct lookup and rely entirely on the Settings and
                    // candidate-package fallback below.
                    useSettingsFallback = true;
                    break;
                }
                case 3: {
                    try {
                        // A failed settings read is only logged; oaid stays null, which
                        // isInvalidOaid treats as invalid.
                        oaid = Settings.Global.getString(appContext.getContentResolver(), StringDecoder.decode(""));
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }

                    if (isInvalidOaid(oaid)) {
                        // 通过回调异步获取OAID，结果到达后再保存
                        try {
                            Intent intent = new Intent(StringDecoder.decode(""));
                            intent.setPackage(StringDecoder.decode(""));
                            if (appContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                                // Takes the IBinder from BinderServiceConnection's static
                                // binderQueue, the same queue used by every bind in this class.
                                IBinder binder = BinderServiceConnection.binderQueue.take();
                                Parcel data = Parcel.obtain();
                                Parcel reply = Parcel.obtain();
                                // The remote side checks this interface token; reply.readException
                                // rethrows a remote failure into the catch below.
                                data.writeInterfaceToken(StringDecoder.decode(""));
                                // Passes a callback binder that the service calls later, so
                                // onResult can run after getOAID has already returned.
                                data.writeStrongInterface(new IOAIDCallBack.Stub() {
                                    @Override
                                    public final void onResult(int code, Bundle result) {
                                        // Only status 0 with a bundle is saved, and it is saved
                                        // with isValid true so it is persisted and waiters are
                                        // notified.
                                        if (code == 0 && result != null) {
                                            saveOAID(appContext, result.getString(StringDecoder.decode("")),
                                                    ManufacturerUtil.GetManufacturer().ordinal(), true);
                                        }
                                    }

                                    // Required by the IOAIDCallBack.Stub contract; this flow uses
                                    // only onResult.
                                    @Override
                                    public final void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
                                            double aDouble, String aString) {
                                    }
                                });
                                binder.transact(2, data, reply, 0);
                                reply.readException();
                                reply.recycle();
                                data.recycle();
                                appContext.unbindService(binderConnection);
                                // Returns immediately without waiting for onResult, which skips
                                // the needGmsOaid lookup and the final save below. A value stored
                                // by the callback is picked up by a later call's cache check.
                                return oaid;
                            }
                            // Reached when the bind is refused, so the settings and
                            // candidate-package fallback runs instead.
                            useSettingsFallback = true;
                        } catch (Throwable e) {
                            LogUtil.info(StringDecoder.decode("") + e.toString());
                            useSettingsFallback = true;
                        }
                    }
                    break;
                }
                case 4:
                case 9: {
                    // 获取签名信息
                    String signatureStr;
                    try {
                        // Hashes the first signing certificate with the named digest. Any failure,
                        // such as an empty signature array or an unknown algorithm, leaves
                        // signatureStr null, and that null is still sent.
                        Signature[] signatures = appContext.getPackageManager()
                                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
                        byte[] digestResult = MessageDigest.getInstance(StringDecoder.decode(""))
                                .digest(signatures[0].toByteArray());

                        // 转换为十六进制字符串
                        StringBuilder signatureBuilder = new StringBuilder();
                        for (byte b : digestResult) {
                            // Each byte becomes two lowercase hex digits: OR-ing with 256 forces a
                            // three-digit hex string and substring drops the leading 1. For byte
                            // -1: 255|256 = 511 = "1ff", giving "ff". For byte 10: 266 = "10a",
                            // giving "0a".
                            signatureBuilder.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
                        }
                        signatureStr = signatureBuilder.toString();
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                        signatureStr = null;
                    }

                    // 绑定服务获取OAID
                    try {
                        // 构建OAID服务意图
                        Intent intent = new Intent(StringDecoder.decode(""));
                        intent.setComponent(new ComponentName(StringDecoder.decode(""),
                                StringDecoder.decode("")));
                        if (appContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                            IBinder binder = BinderServiceConnection.binderQueue.take();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            data.writeInterfaceToken(StringDecoder.decode(""));
                            // Parcel fields are read by position, so package name, signature hex
                            // and the fixed third string must stay in this order.
                            data.writeString(packageName);
                            data.writeString(signatureStr);
                            data.writeString(StringDecoder.decode(""));
                            binder.transact(1, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                            data.recycle();
                            reply.recycle();
                            appContext.unbindService(binderConnection);
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }

                    // 如果获取失败，尝试另一个服务
                    try {
                        // The second service is tried only when the first gave no valid value. It
                        // uses the same request layout and reuses binderConnection, which the
                        // first path unbinds on success.
                        if (isInvalidOaid(oaid)) {
                            Intent hiddenSpaceIntent = new Intent(StringDecoder.decode(""));
                            hiddenSpaceIntent.setComponent(new ComponentName(StringDecoder.decode(""),
                                    StringDecoder.decode("")));

                            if (appContext.bindService(hiddenSpaceIntent, binderConnection, Context.BIND_AUTO_CREATE)) {
                                IBinder binder = BinderServiceConnection.binderQueue.take();
                                Parcel data = Parcel.obtain();
                                Parcel reply = Parcel.obtain();
                                data.writeInterfaceToken(StringDecoder.decode(""));
                                data.writeString(packageName);
                                data.writeString(signatureStr);
                                data.writeString(StringDecoder.decode(""));
                                binder.transact(1, data, reply, 0);
                                reply.readException();
                                oaid = reply.readString();
                                data.recycle();
                                reply.recycle();
                                appContext.unbindService(binderConnection);
                            }
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 5: {
                    // 通过内容提供者获取OAID
                    Uri oaidUri = Uri.parse(StringDecoder.decode(""));
                    Cursor cursor = null;
                    try {
                        // The query has no projection or filter; only the first row's named column
                        // is read. The finally block closes the cursor even when reading throws.
                        cursor = appContext.getContentResolver().query(oaidUri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            oaid = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                case 6:
                case 7:
                case 8: {
                    try {
                        // Loads a class by name, builds it through its no-argument constructor and
                        // invokes a one-Context method. A missing class, a missing method or a
                        // non-String result all end in the catch, leaving oaid null.
                        Class<?> asusIdClass = Class.forName("");
                        Object asusIdInstance = asusIdClass.newInstance();
                        String methodName = StringDecoder.decode("");
                        Method getIdMethod = asusIdClass.getMethod(methodName, Context.class);
                        oaid = (String) getIdMethod.invoke(asusIdInstance, appContext);
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 10: {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        // Binds by explicit package and class, sends only the interface token, and
                        // reads the reply's first string.
                        if (appContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                            IBinder binder = BinderServiceConnection.binderQueue.take();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            data.writeInterfaceToken(StringDecoder.decode(""));
                            binder.transact(1, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                            data.recycle();
                            reply.recycle();
                            appContext.unbindService(binderConnection);
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 11: {
                    // 通过内容提供者获取OAID
                    Uri oaidUri = Uri.parse(StringDecoder.decode(""));
                    Cursor cursor = null;
                    try {
                        cursor = appContext.getContentResolver().query(oaidUri, null, null,
                                new String[]{StringDecoder.decode("")}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            oaid = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                            cursor.close();
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                case 12:
                case 16: {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        if (appContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                            IBinder binder = BinderServiceConnection.binderQueue.take();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            data.writeInterfaceToken(StringDecoder.decode(""));
                            binder.transact(1, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                            data.recycle();
                            reply.recycle();
                            appContext.unbindService(binderConnection);
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 13: {
                    try {
                        Uri oaidUri = Uri.parse(StringDecoder.decode(""));
                        ContentProviderClient client = appContext.getContentResolver()
                                .acquireContentProviderClient(oaidUri);

                        // acquireContentProviderClient returns null when no provider matches the
                        // URI's authority, so this branch then leaves oaid unchanged.
                        if (client != null) {
                            Bundle result;
                            try {
                                result = client.call(StringDecoder.decode(""), null, null);
                            } finally {
                                // ContentProviderClient.close exists only from API 24 (N); older
                                // releases need release() to free the client.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    client.close();
                                } else {
                                    client.release();
                                }
                            }

                            if (result != null) {
                                // Status defaults to -1 when the key is absent, so a bundle
                                // without a status counts as failure; only 0 reads the id.
                                int code = result.getInt(StringDecoder.decode(""), -1);
                                if (code == 0) {
                                    oaid = result.getString(StringDecoder.decode(""));
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 14: {
                    try {
                        Intent intent = new Intent(StringDecoder.decode(""));
                        intent.setComponent(new ComponentName(StringDecoder.decode(""),
                                StringDecoder.decode("")));
                        if (appContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                            IBinder binder = BinderServiceConnection.binderQueue.take();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            data.writeInterfaceToken(StringDecoder.decode(""));
                            // The transaction code is part of each service's own contract and
                            // differs between branches, so it must match the target service.
                            binder.transact(3, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                            data.recycle();
                            reply.recycle();
                            appContext.unbindService(binderConnection);
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 15: {
                    try {
                        Class<?> asusIdClass = Class.forName("");
                        Object asusIdInstance = asusIdClass.newInstance();
                        String methodName = StringDecoder.decode("");
                        Method getIdMethod = asusIdClass.getMethod(methodName, Context.class);
                        oaid = (String) getIdMethod.invoke(asusIdInstance, appContext);
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 17: {
                    try {
                        Intent intent = new Intent(StringDecoder.decode(""));
                        intent.setPackage(StringDecoder.decode(""));
                        if (appContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                            IBinder binder = BinderServiceConnection.binderQueue.take();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            data.writeInterfaceToken(StringDecoder.decode(""));
                            binder.transact(3, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                            data.recycle();
                            reply.recycle();
                            appContext.unbindService(binderConnection);
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 18: {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(StringDecoder.decode(""),
                                StringDecoder.decode("")));
                        if (appContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                            IBinder binder = BinderServiceConnection.binderQueue.take();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            data.writeInterfaceToken(StringDecoder.decode(""));
                            data.writeString(packageName);
                            // This service receives the caller's package name as its only
                            // argument.
                            binder.transact(2, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                            data.recycle();
                            reply.recycle();
                            appContext.unbindService(binderConnection);
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 19: {
                    KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService("");
                    try {
                        String methodName = StringDecoder.decode("");
                        // getDeclaredMethod looks only at methods declared on the runtime class of
                        // the service. A null result makes toString throw, which lands in the
                        // catch.
                        Method autoHideMethod = keyguardManager.getClass().getDeclaredMethod(methodName);
                        oaid = autoHideMethod.invoke(keyguardManager).toString();
                    } catch (Exception e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 20: {
                    // This ordinal does no lookup; oaid stays null and control moves on to the
                    // needGmsOaid check.
                    LogUtil.info(StringDecoder.decode(""));
                    break;
                }
                case 21: {
                    try {
                        Intent intent = new Intent(StringDecoder.decode(""));
                        intent.setPackage(StringDecoder.decode(""));
                        if (appContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                            IBinder binder = BinderServiceConnection.binderQueue.take();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            data.writeInterfaceToken(StringDecoder.decode(""));
                            binder.transact(3, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                            reply.recycle();
                            data.recycle();
                            appContext.unbindService(binderConnection);
                        }
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                case 22: {
                    try {
                        Class<?> idClass = Class.forName("");
                        Object systemService = appContext.getSystemService("");
                        // The method comes from idClass but is invoked on the system-service
                        // object. If that object is not an instance of idClass, invoke throws and
                        // the catch logs it.
                        oaid = (String) idClass.getMethod(StringDecoder.decode(""), Context.class)
                                .invoke(systemService, appContext);
                    } catch (Exception e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                    break;
                }
                default:
                    break;
            }

            // Reached from ordinals 1 and 2, and from ordinal 3 when its bind is refused or
            // throws. The Settings.Global read is attempted only on API 24 and above.
            if (useSettingsFallback) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        String oaidStr = Settings.Global.getString(appContext.getContentResolver(), StringDecoder.decode(""));
                        oaid = oaidStr;
                    } catch (Throwable e) {
                        LogUtil.info(StringDecoder.decode("") + e.toString());
                    }
                }

                // 如果获取的OAID无效，尝试从特定包名获取OAID
                if (isInvalidOaid(oaid)) {
                    // Candidates are tried in order; once one yields a valid value the loop still
                    // runs but skips the remaining binds.
                    final String[] packageNames = {StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode("")};
                    for (String pkg : packageNames) {
                        if (isInvalidOaid(oaid)) {
                            try {
                                Intent intent = new Intent(StringDecoder.decode(""));
                                intent.setPackage(pkg);
                                if (appContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                                    IBinder binder = BinderServiceConnection.binderQueue.take();
                                    Parcel data = Parcel.obtain();
                                    Parcel reply = Parcel.obtain();
                                    data.writeInterfaceToken(StringDecoder.decode(""));
                                    binder.transact(1, data, reply, 0);
                                    reply.readException();
                                    oaid = reply.readString();
                                    data.recycle();
                                    reply.recycle();
                                    appContext.unbindService(binderConnection);
                                }
                            } catch (Throwable e) {
                                LogUtil.info(StringDecoder.decode("") + e.toString());
                            }
                        }
                    }
                }
            }
        }
        // 根据需求决定是否获取GMS OAID
        if (isInvalidOaid(oaid) && needGmsOaid) {
            try {
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.setPackage(StringDecoder.decode(""));
                if (appContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                        IBinder binder = BinderServiceConnection.binderQueue.take();
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        data.writeInterfaceToken(StringDecoder.decode(""));
                        binder.transact(1, data, reply, 0);
                        reply.readException();
                        oaid = reply.readString();
                        data.recycle();
                        reply.recycle();
                        appContext.unbindService(binderConnection);
                        // Records 25 as the version for this path. It is set as soon as the
                        // transaction completes, before the value is checked for validity.
                        originalVersion = 25;
                }
            } catch (Throwable e) {
                LogUtil.info(StringDecoder.decode("") + e.toString());
            }
        }
        // 获取失败时沿用缓存中读到的值
        boolean isInvalidOaid = isInvalidOaid(oaid);
        if (!isInvalidOaid) {
            cachedOaid = oaid;
        }
        saveOAID(appContext, cachedOaid, originalVersion, !isInvalidOaid);
        LogUtil.debug(StringDecoder.decode("") + ManufacturerUtil.GetManufacturer().toString() + StringDecoder.decode("") + cachedOaid);
        return cachedOaid;
    }

    /**
     * Declared native; saveOAID calls it once for each valid value, before any persisting.
     */
    private static native void pG5uLjKc(String oaid);

    /**
     * Can run on the caller's thread or inside the asynchronous IOAIDCallBack onResult. The thread
     * name is logged to tell these apart.
     */
    public static void saveOAID(Context context, String oaid, int version, boolean isValid) {
        LogUtil.debug((StringDecoder.decode("")) + Thread.currentThread().getName() + StringDecoder.decode("") + oaid);
        // Returning here skips the native call, the preferences write and the notify, so waiters
        // on ThemisLite.b are woken only for valid values.
        if (oaid == null || isInvalidOaid(oaid)) {
            return;
        }

        pG5uLjKc(oaid);

        // 如果需要保存并且上下文有效，则存储OAID信息
        if (isValid && context != null && !oaid.isEmpty()) {
            SharedPreferences.Editor editor = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
            editor.putString(StringDecoder.decode(""), oaid);
            editor.putInt(StringDecoder.decode(""), version);
            // 86,400,000 ms is 24 × 60 × 60 × 1000, so the entry expires one day after this write.
            editor.putLong(StringDecoder.decode(""), System.currentTimeMillis() + 86400000); // 设置为1天后过期
            // commit writes synchronously, so value, version and expiry are stored before the
            // notify below wakes a waiting thread.
            editor.commit();
        }

        // notify must be called while holding the object's monitor, otherwise it throws
        // IllegalMonitorStateException; it wakes at most one waiting thread.
        synchronized (ThemisLite.b) {
            ThemisLite.b.notify();
        }

        LogUtil.debug(StringDecoder.decode(""));
    }

    /**
     * Returns 0 for a null context or a missing key. getOAID treats 0 as "no cache", so a value
     * saved under version 0 is never reused.
     */
    public static int getStoredOaidVersion(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .getInt(StringDecoder.decode(""), 0);
    }

    public static boolean isInvalidOaid(String oaid) {
        // The null check comes first so the later calls cannot throw; the three marker comparisons
        // ignore letter case.
        return oaid == null ||
                oaid.isEmpty() ||
                oaid.equalsIgnoreCase(StringDecoder.decode("")) ||
                oaid.equalsIgnoreCase(StringDecoder.decode("")) ||
                oaid.equalsIgnoreCase(StringDecoder.decode(""));
    }

    public static boolean isOaidExpired(Context context) {
        // A null context reports "not expired".
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        // A missing expiry key reads as 0, so any current time exceeds it and the entry counts as
        // expired. For example, with stored expiry T + 86,400,000, the entry is reused until that
        // instant.
        return System.currentTimeMillis() > preferences.getLong(StringDecoder.decode(""), 0);
    }
}
