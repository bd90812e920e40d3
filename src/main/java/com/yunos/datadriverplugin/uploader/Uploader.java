package com.yunos.datadriverplugin.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Base64;

import com.yunos.datadriverplugin.PluginLog;
import com.yunos.datadriverplugin.codec.AesUtils;
import com.yunos.datadriverplugin.codec.GzipUtils;
import com.yunos.datadriverplugin.codec.RsaUtils;
import com.yunos.datadriverplugin.config.UploadConfig;
import com.yunos.datadriverplugin.datasinker.DataSinkerDb;
import com.yunos.datadriverplugin.datasinker.EventDatabase;
import com.yunos.datadriverplugin.datasinker.PacketWriter;
import com.yunos.datadriverplugin.datasinker.PayloadBuilder;
import com.yunos.datadriverplugin.datasinker.model.EventRecord;
import com.yunos.datadriverplugin.datasinker.model.TrackingConfig;
import com.yunos.datadriverplugin.datasinker.model.UploadState;
import com.yunos.datadriverplugin.security.KeyUtils;
import com.yunos.datadriverplugin.uploader.protocol.RequestEnvelope;
import com.yunos.datadriverplugin.uploader.protocol.RequestHeader;
import com.yunos.datadriverplugin.uploader.protocol.RequestPayload;
import com.yunos.datadriverplugin.uploader.protocol.RequestVersion;
import com.yunos.datadriverplugin.uploader.protocol.ResponseMessage;
import com.yunos.datadriverplugin.util.PrefUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads stored rows to the collector: sendEvent's upload runs on the caller's thread, the
 * periodic one on the uploader thread through SchedulerHandler. One upload is an envelope
 * (PacketWriter), gzip-compressed, AES-encrypted with a fresh key that is sealed with the
 * collector's RSA public key, sent over TCP as [key length, sealed key, body length, body]; the
 * collector answers with a code and a message.
 */
public class Uploader {
    private static final Uploader instance = new Uploader();
    /** Rows of each table sent in one upload. */
    private static final int LIMIT = 100;
    private final HandlerThread thread = new HandlerThread("uploader");
    private final Handler handler;

    private Uploader() {
        thread.start();
        handler = new SchedulerHandler(this, thread.getLooper());
    }

    public static Uploader getInstance() {
        return instance;
    }

    /** Uploads on the uploader thread. */
    public void uploadLater(Context context) {
        handler.obtainMessage(0, context).sendToTarget();
    }

    /**
     * Uploads the stored rows now and returns the collector's answer as text. On NO_ERROR the sent
     * rows are deleted; otherwise they stay for the next upload. Either way one statistics row per
     * sent row records the answer's code.
     */
    public synchronized String upload(Context context, String appKey) {
        DataSinkerDb db = DataSinkerDb.getInstance();
        List<EventRecord> devices = db.queryDeviceInfos(LIMIT);
        List<Integer> deviceSns = new ArrayList<>();
        for (EventRecord device : devices) {
            deviceSns.add(device.getPriority());
        }
        List<Integer> sessionSns = new ArrayList<>();
        for (int sn = db.queryLastSessionSn(Integer.MAX_VALUE); sn > 0 && sessionSns.size() < LIMIT; sn = db.queryLastSessionSn(sn)) {
            sessionSns.add(sn);
        }
        List<UploadState> sessions = sessionSns.isEmpty() ? new ArrayList<UploadState>() : db.querySessionInfoBySn(sessionSns);
        List<TrackingConfig> events = new ArrayList<>();
        List<List<Integer>> eventSns = new ArrayList<>();
        List<Integer> priorities = new ArrayList<>();
        for (int priority = 0; priority < EventDatabase.tableCount; priority++) {
            List<Integer> sns = new ArrayList<>();
            events.addAll(db.queryEvents(priority, false, LIMIT, false, sns, new ArrayList<Integer>()));
            eventSns.add(sns);
            for (int i = 0; i < sns.size(); i++) {
                priorities.add(priority);
            }
        }
        for (int i = 0; i < devices.size() + sessions.size(); i++) {
            priorities.add(0);
        }
        if (priorities.isEmpty()) {
            return ResponseMessage.ResponseCode.NO_ERROR + ": nothing to upload";
        }
        RequestPayload payload = PayloadBuilder.buildPayload(devices, sessions, events);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ResponseMessage response = send(context, new RequestEnvelope(new RequestVersion(RequestVersion.CURRENT),
                new RequestHeader(appKey == null ? "" : appKey, deviceId == null ? "" : deviceId, System.currentTimeMillis()), payload));
        PluginLog.info("Uploader", "upload of " + priorities.size() + " rows: " + response);
        db.insertStatistics(priorities, response.getCode().getCode());
        if (response.getCode() == ResponseMessage.ResponseCode.NO_ERROR) {
            db.deleteDataBySn("tbl_deviceinfo", deviceSns);
            db.deleteDataBySn("tbl_sessioninfo", sessionSns);
            for (int priority = 0; priority < EventDatabase.tableCount; priority++) {
                db.deleteDataBySn(EventDatabase.getTableName(false, priority), eventSns.get(priority));
            }
        }
        return response.toString();
    }

    /** Seals and sends the envelope to the collector that the protocol config, or the prefs, name. */
    private ResponseMessage send(Context context, RequestEnvelope envelope) {
        byte[] key = Base64.decode(KeyUtils.randomKey(128), Base64.NO_WRAP);
        byte[] sealedKey = RsaUtils.encryptWithPublicKey(key);
        byte[] body = AesUtils.encrypt(key, GzipUtils.compress(pack(envelope)));
        if (sealedKey == null || body == null) {
            return new ResponseMessage(ResponseMessage.ResponseCode.BAD_KEY, "the collector's public key is missing or unusable");
        }
        com.yunos.datadriverplugin.uploader.protocol.UploadConfig config = UploadConfig.getInstance().getSchemaInfo();
        config.setHost(PrefUtils.getString(context, "collectorHost", config.getHost()));
        config.setPort(Integer.parseInt(PrefUtils.getString(context, "collectorPort", String.valueOf(config.getPort()))));
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(config.getHost(), config.getPort()), config.getConnectTimeout());
            socket.setSoTimeout(config.getReadTimeout());
            DataOutputStream output = new DataOutputStream(socket.getOutputStream());
            output.writeInt(sealedKey.length);
            output.write(sealedKey);
            output.writeInt(body.length);
            output.write(body);
            output.flush();
            DataInputStream input = new DataInputStream(socket.getInputStream());
            return new ResponseMessage(ResponseMessage.ResponseCode.codeValueOf(input.readInt()), input.readUTF());
        } catch (IOException e) {
            return new ResponseMessage(ResponseMessage.ResponseCode.NO_RESPONSE, "collector at " + config.getHost() + ":" + config.getPort() + " failed: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                PluginLog.warn("Uploader", "close: " + e);
            }
        }
    }

    /** The envelope's bytes: version, header, then each event. */
    private byte[] pack(RequestEnvelope envelope) {
        PacketWriter writer = new PacketWriter();
        writer.writeInt(envelope.getVersion().getVersion());
        writeText(writer, envelope.getHeader().getAppKey());
        writeText(writer, envelope.getHeader().getDeviceId());
        writer.writeLong(envelope.getHeader().getTimestamp());
        List<RequestPayload.Event> events = envelope.getPayload().getEvents();
        writer.writeInt(events.size());
        for (RequestPayload.Event event : events) {
            writer.writeInt(event.getAppType());
            writeText(writer, event.getName());
            writer.writeInt(event.getVersion());
            writeText(writer, event.getContent());
        }
        return writer.toByteArray();
    }

    private static void writeText(PacketWriter writer, String text) {
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        writer.ensureCapacity(Integer.BYTES + bytes.length);
        writer.writeBytes(bytes);
    }
}
