/*
 * Buffers analytics event strings in memory, packs them with common arguments into gzip payloads,
 * stores payloads as paired files in an external-storage folder and posts them to the server.
 * addEvent queues each string and tracks the running UTF-8 byte total; when that total reaches the
 * flush threshold, the queue is drained into a payload and written to a new .args/.log file pair.
 * saveLogToFileAndUpload runs on a background coroutine: it writes any pending events to disk,
 * then uploads whatever is buffered by then and up to five stored file pairs. The sequence counter
 * is read from a file in the event folder at startup and rewritten each time a payload is written.
 */
package com.obbelix.ailearn.android.biupload

import android.os.Environment
import com.obbelix.ailearn.android.AppInfoProvider
import com.obbelix.ailearn.android.event.config.UploadConfig
import com.obbelix.ailearn.android.log.AppLog
import com.obbelix.env.ObbelixEnv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.ByteArrayBody
import org.apache.http.entity.mime.content.StringBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPOutputStream

object BiEventUploader {

    /**
     * Until this is set, baseArguments is null, so buildPayload returns null after it has already
     * drained the queue.
     */
    private var provider: AppInfoProvider? = null

    @JvmStatic
    fun initAppInfoProvider(provider: AppInfoProvider?) {
        this.provider = provider
    }

    /**
     * -1 means not yet loaded; init replaces it with the stored value or 0.
     */
    private val sequenceNumber: AtomicLong = AtomicLong(-1)
    private val eventFolderPath: String

    /**
     * Runs on first access to the object; the folder path must be assigned before
     * loadSequenceNumber, which reads its file from that folder.
     */
    init {
        val directory: File =
            File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data", "/com.obbelix.aixue.log/")
        if (!directory.exists()) {
            directory.mkdirs()
        }

        val file: File = File(directory.getAbsolutePath() + "/events")
        if (!file.exists()) {
            file.mkdir()
        }
        eventFolderPath = file.getAbsolutePath()

        if (sequenceNumber.get() == -1L) {
            sequenceNumber.set(loadSequenceNumber())
        }
    }

    @JvmStatic
    fun takeSequenceNumber(): Long {
        // Returns the current value and then increments it, e.g. a stored 7 gives 7 now and leaves
        // 8, which saveSequenceNumber persists on the next write.
        return sequenceNumber.getAndIncrement()
    }

    /**
     * Events still in memory are sent first, then older payloads stored on disk.
     */
    private fun uploadCachedPayload() {
        val payload: EventPayload? = buildPayload()
        if (payload != null) {
            uploadBufferedPayload(payload)
        }
        uploadLogFiles()
    }

    private fun uploadLogFiles() {
        AppLog.info("开始上传BI事件文件")
        val pairs: LinkedList<EventFilePair>? = findAllLogFile()
        if (pairs != null && !pairs.isEmpty()) {
            val it: MutableIterator<EventFilePair> = pairs.iterator()
            while (it.hasNext()) {
                val pair: EventFilePair = it.next()
                try {
                    // 0 and -2 both mean the server answered with HTTP 200, so the pair is
                    // deleted; -1 leaves the files on disk for a later pass.
                    val code: Int = postEvent(readFile(pair.args), readFile(pair.log))
                    if (code == 0 || code == -2) {
                        pair.delete()
                        it.remove()
                    } else if (code == -1) {
                        AppLog.error("上传BI事件文件失败，code = -1")
                    }
                } catch (e: Throwable) {
                    // A read or other failure only drops the pair from this pass; its files stay
                    // on disk.
                    it.remove()
                    AppLog.error("上传BI事件文件失败，" + e.message)
                }
            }
        }
    }

    private fun uploadBufferedPayload(payload: EventPayload) {
        AppLog.info("上传内存缓存的BI事件")
        try {
            val args: ByteArray? = payload.args
            val body: ByteArray? = payload.body
            // Payloads above the size limit are never posted directly and go to disk instead. The
            // copies matter because postEvent masks its arrays in place, so saveAndFlush still
            // gets the unmasked bytes if the post fails.
            if (body!!.size <= uploadConfig.maxPayloadSize()) {
                if (postEvent(
                        args!!.copyOf(args.size),
                        body.copyOf(body.size)
                    ) == -1
                ) {
                    AppLog.error("上传BI事件文件失败，code = -1")
                    saveAndFlush(payload)
                }
            } else {
                saveAndFlush(payload)
            }
        } catch (e: Throwable) {
            AppLog.error("上传缓存的BI事件失败，" + e.message)
            saveAndFlush(payload)
        }
    }

    /**
     * Picks a character by the current millis modulo 62, e.g. millis 1000 gives index 8, the
     * character '8', and code 56.
     */
    private fun getRandomKey(): Int {
        val s = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        return s.get(
            (System.currentTimeMillis() % s.length)
                .toInt()
        ).code
    }

    private fun gzip(body: ByteArray?): ByteArray {
        val bout: ByteArrayOutputStream = ByteArrayOutputStream()
        val gzip: GZIPOutputStream = GZIPOutputStream(bout)
        gzip.write(body)
        // Closing the stream writes the gzip trailer, so the bytes must be read only after this.
        gzip.close()
        return bout.toByteArray()
    }

    /**
     * Returns 0 when the server accepted the upload, -2 when it answered with another
     * status code and -1 when the request failed.
     */
    private fun postEvent(args: ByteArray, body: ByteArray): Int {
        var code: Int = -1
        // With randomKey 56, key is 56 or 128 = 184, and every byte is XORed with 184.
        val randomKey: Int = getRandomKey()
        // Both parts are XOR-masked with the key char (high bit set); the plain char is sent as data2
        val key: Int = randomKey or 0x80
        try {
            val entity = MultipartEntity()
            for (i in args.indices) {
                // Masks the caller's array in place rather than a copy.
                args[i] = (args[i].toInt() xor key).toByte()
            }
            entity.addPart("data1", ByteArrayBody(args, null))
            entity.addPart("data2", StringBody(randomKey.toChar().toString()))
            for (i in body.indices) {
                body[i] = (body[i].toInt() xor key).toByte()
            }
            entity.addPart("data3", ByteArrayBody(body, null))

            // serverUrl is rebuilt on every call from the current base URL.
            val conn = URL(serverUrl).openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connectTimeout = 30000
            conn.readTimeout = 30000
            conn.doOutput = true
            conn.requestMethod = "POST"
            if (entity.contentEncoding != null) {
                conn.setRequestProperty(entity.contentEncoding!!.name, entity.contentEncoding!!.value)
            }
            if (entity.contentType != null) {
                conn.setRequestProperty(entity.contentType!!.name, entity.contentType!!.value)
            }
            // Content-Length comes from the entity's computed length, so the parts must all be
            // added before this line.
            conn.setRequestProperty("Content-Length", entity.contentLength.toString())
            conn.outputStream.use { entity.writeTo(it) }
            // Any status other than 200 leaves code at -1. With 200, the JSON statusCode field
            // decides: 0 gives 0, and any other value, or a missing field read as -1, gives -2.
            if (conn.responseCode == 200) {
                val str: String = conn.inputStream.use { inputStreamToString(it) }
                AppLog.error("上传BI事件结果：" + str)
                code = if ((JSONObject(str).optInt("statusCode", -1) == 0)) 0 else -2
            }
            conn.disconnect()
        } catch (e: Throwable) {
            AppLog.error("上传BI事件接口调用失败，" + e.message)
        }
        return code
    }

    /**
     * Reads until read returns a non-positive count, then decodes the whole buffer as UTF-8.
     */
    private fun inputStreamToString(inputStream: InputStream): String {
        val out: ByteArrayOutputStream = ByteArrayOutputStream(4096)
        val buffer = ByteArray(1024)
        var readBytes: Int = inputStream.read(buffer)
        while (readBytes > 0) {
            out.write(buffer, 0, readBytes)
            readBytes = inputStream.read(buffer)
        }
        val byteArray: ByteArray = out.toByteArray()
        out.close()
        return String(byteArray, Charsets.UTF_8)
    }

    /**
     * A missing or empty file, or content that fails to parse, yields 0. Only one read of at most
     * 256 bytes is made.
     */
    private fun loadSequenceNumber(): Long {
        val file = File(eventFolderPath, "sequence_number")
        if (!file.exists() || file.length() == 0L) {
            return 0
        }
        var fis: FileInputStream? = null
        try {
            val buffer = ByteArray(256)
            fis = FileInputStream(file)
            val read: Int = fis.read(buffer)
            return String(buffer, 0, read, Charsets.UTF_8).toLong()
        } catch (e: Exception) {
            AppLog.error("获取SequenceNumber失败" + e.message)
        } finally {
            try {
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return 0
    }

    /**
     * Overwrites the file with the counter's decimal text, e.g. "8".
     */
    private fun saveSequenceNumber() {
        val file = File(eventFolderPath, "sequence_number")
        var fos: OutputStream? = null
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs()
                file.createNewFile()
            }
            fos = FileOutputStream(file)
            fos.write(sequenceNumber.toString().toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            AppLog.error("保存SequenceNumber失败" + e.message)
        } finally {
            if (fos != null) fos.close()
        }
    }

    /**
     * Recomputed on every access, so a provider set later takes effect on the next payload.
     */
    private val baseArguments: String?
        get() = provider?.let { UserEventArgumentHelper.INSTANCE.createCommArgs(it) }

    @Throws(IOException::class)
    private fun readFile(file: File): ByteArray {
        // The buffer is sized from the file length, and a single read call fills it.
        val bytes = ByteArray(file.length().toInt())
        val fis = FileInputStream(file)
        try {
            fis.read(bytes)
        } finally {
            fis.close()
        }
        return bytes
    }

    /**
     * Both files share one random base name, e.g. event_ followed by 32 hex digits, with .args and
     * .log suffixes; that shared name is what links a log file to its args file.
     */
    private fun createFilePair(): EventFilePair {
        val folder = File(eventFolderPath)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        // A plain file sitting at the folder path is removed and replaced by a directory.
        if (!folder.isDirectory()) {
            folder.delete()
            folder.mkdirs()
        }

        val uuid = UUID.randomUUID().toString()
        val name = "event_" + uuid.replace("-", "")
        val arg = File(folder, "$name.args")
        val log = File(folder, "$name.log")
        return EventFilePair(arg, log)
    }

    private var uploadConfig = UploadConfig()


    private val serverUrl: String
        get() = ObbelixEnv.getBaseUrl() + "/event"

    private val logQueue = ConcurrentLinkedQueue<String>()
    private val logBufferSize = AtomicInteger()

    fun addEvent(log: String?) {
        AppLog.info("添加BI事件 " + log)
        if (log == null) return
        val logSize = log.toByteArray(Charsets.UTF_8).size
        // The total includes this log before the threshold test, and the flush then runs on the
        // caller's thread.
        val size = logBufferSize.addAndGet(logSize)
        logQueue.offer(log)
        if (size >= uploadConfig.flushThreshold()) {
            saveAndFlush(buildPayload())
        }
    }

    /**
     * Background work runs on the Default dispatcher; each call launches an independent coroutine.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    fun saveLogToFileAndUpload() {
        scope.launch {
            val payload = buildPayload()
            if (payload != null) {
                saveAndFlush(payload)
            }
            uploadCachedPayload()
        }
    }

    private fun buildPayload(): EventPayload? {
        // The queue is drained before the argument check, so with no provider the drained events
        // go into no payload.
        val logContent = drainQueueContent()
        val baseArguments = baseArguments
        if (logContent.isEmpty() || baseArguments == null) return null

        val argBytes = gzip(baseArguments.toByteArray(Charsets.UTF_8))

        val bodyData = gzip(logContent.toByteArray(Charsets.UTF_8))

        val payload = EventPayload()
        payload.args = argBytes
        payload.body = bodyData

        return payload
    }

    /**
     * Synchronized on the object, so concurrent drains cannot split or interleave the queued
     * strings.
     */
    @Synchronized
    private fun drainQueueContent(): String {
        val contentBuilder = StringBuffer()
        while (!logQueue.isEmpty()) {
            val log = logQueue.poll() ?: break
            val logSize = log.toByteArray(Charsets.UTF_8).size
            // Subtracting each size keeps logBufferSize equal to the bytes still queued.
            logBufferSize.getAndAdd(-logSize)
            contentBuilder.append(log).append("\n")
        }
        // Removes the trailing separator, e.g. "a" and "b" become "a\nb".
        if (contentBuilder.length > 0) {
            contentBuilder.deleteCharAt(contentBuilder.length - 1)
        }
        return contentBuilder.toString()
    }

    private fun saveAndFlush(payload: EventPayload?) {
        if (payload == null) return
        writeToFile(payload)
    }

    /**
     * The sequence number is saved even when payload is null; shares the object lock with
     * drainQueueContent.
     */
    @Synchronized
    private fun writeToFile(payload: EventPayload?) {
        AppLog.info("保存BI事件到文件中")
        saveSequenceNumber()
        if (payload == null) {
            return
        }
        val pair = createFilePair()
        var fos1: OutputStream? = null
        var fos2: OutputStream? = null

        try {
            fos1 = FileOutputStream(pair.args)
            fos2 = FileOutputStream(pair.log)

            fos1.write(payload.args!!)
            fos2.write(payload.body!!)
        } catch (e: Exception) {
            AppLog.error("保存BI事件到文件中失败" + e.message)
            // A failed write deletes both files, so no half-written pair is left for upload.
            pair.delete()
        } finally {
            if (fos1 != null) {
                fos1.close()
            }
            if (fos2 != null) {
                fos2.close()
            }
        }
    }

    private fun findAllLogFile(): LinkedList<EventFilePair>? {
        // Returns null when the folder cannot be listed or holds no matching files.
        val files: Array<File> =
            File(eventFolderPath).listFiles(NonEmptyLogFilter) ?: return null
        if (files.isEmpty()) {
            return null
        }
        AppLog.info("BI事件文件数量：" + files.size)

        // At most five pairs are sent per pass, in the order listFiles returns them.
        val logs = if (files.size > 5) files.take(5) else files.toList()
        val result: LinkedList<EventFilePair> = LinkedList<EventFilePair>()


        for (log in logs) {
            // A log file without its args file is skipped and stays on disk.
            val arg: File = EventFilePair.argsFileOf(log) ?: continue
            result.add(EventFilePair(arg, log))
        }
        return result
    }

    /**
     * Accepts only non-empty .log files, so args files and the sequence number file are never
     * picked up directly.
     */
    private object NonEmptyLogFilter : FileFilter {
        override fun accept(subFile: File): Boolean {
            return subFile.length() > 0 && subFile.name.endsWith(".log")
        }
    }
}
