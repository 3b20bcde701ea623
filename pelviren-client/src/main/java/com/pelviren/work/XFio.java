/*
 * Static helpers for file and stream input and output, Java serialization to bytes, files and
 * Base64 text, property files, zip entries, directory listings, path strings, escape sequences,
 * checksums and deflate compression. The charset constants, the strings table and defaultWorkPath
 * are filled once at class load by passing each literal through xorChars and then xorString.
 * Messages, separators, regexes and map keys are then read from strings by index. Most readers end
 * in readData, which skips to an offset, reads one block or the whole stream, and always closes
 * the stream it was given. fileToMap chains readLine, parseLine and serByteArrayToObject, with a
 * MapFileReadState carrying the record counter and the result map from line to line; the static
 * stdin reader, fileClass and defaultWorkPath are shared mutable state with no locking.
 */
package com.pelviren.work;

import com.pelviren.bjnet.client.Base64Codec;
import com.pelviren.bjnet.client.BasexCodec;
import com.pelviren.bjnet.client.MapFileReadState;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.Adler32;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;

public class XFio  {

    /**
     * Charset names built at class load by the same two-step transform as the strings table;
     * isCharsetName accepts exactly these nine, and the text writers encode with UTF8 through
     * charset().
     */
    public static final String UTF8=xorString(xorChars(""));
    public static final String BIG5=xorString(xorChars(""));
    public static final String GBK=xorString(xorChars(""));
    public static final String GB2312=xorString(xorChars(""));
    public static final String USASCII=xorString(xorChars(""));
    public static final String ISO88591=xorString(xorChars(""));
    public static final String UTF16BE=xorString(xorChars(""));
    public static final String UTF16LE=xorString(xorChars(""));
    public static final String UTF16=xorString(xorChars(""));

    /**
     * Character code 47 is '/', the separator that getFileName and getFilePath search for after
     * turning backslashes into forward slashes.
     */
    public static final char PATH_ID =47;

    private static final char[] HEX_CHARS={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    /**
     * Table of 33 messages, regexes, key names and path fragments used by index across the class;
     * the static block below fills every index from 0 to 32.
     */
    private static String[] strings;
    static {
        // Indexes are assigned out of order, but each of 0 to 32 gets exactly one value.
        // defaultWorkPath is set here too, and its later declaration has no initializer, so this
        // value stays in place until setDefaultWorkPath replaces it.
        strings=new String[33];
        strings[19] = xorString(xorChars(""));
        strings[1] = xorString(xorChars(""));
        strings[3] = xorString(xorChars(""));
        strings[13] = xorString(xorChars(""));

        strings[0] = xorString(xorChars(""));

        strings[2] = xorString(xorChars(""));
        strings[4] = xorString(xorChars(""));

        strings[5] = xorString(xorChars(""));
        strings[6] = xorString(xorChars(""));
        strings[7] = xorString(xorChars(""));
        strings[8] = xorString(xorChars(""));
        strings[9] = xorString(xorChars(""));

        strings[10] = xorString(xorChars(""));
        strings[11] = xorString(xorChars(""));
        strings[12] = xorString(xorChars(""));
        strings[15] = xorString(xorChars(""));
        strings[14] = xorString(xorChars(""));
        strings[16] = xorString(xorChars(""));
        strings[17] = xorString(xorChars(""));
        strings[18] = xorString(xorChars(""));
        strings[20] = xorString(xorChars(""));
        strings[21] = xorString(xorChars(""));
        strings[22] = xorString(xorChars(""));
        strings[23] = xorString(xorChars(""));
        strings[24] = xorString(xorChars(""));
        strings[25] = xorString(xorChars(""));
        strings[27] = xorString(xorChars(""));
        strings[26] = xorString(xorChars(""));
        strings[28] = xorString(xorChars(""));
        strings[29] = xorString(xorChars(""));
        strings[30] = xorString(xorChars(""));
        strings[31] = xorString(xorChars(""));
        strings[32] = xorString(xorChars(""));
        defaultWorkPath = xorString(xorChars(""));
    }

    /**
     * Filled lazily by getJarFileList from the class named by strings[0]; because the field is
     * public, a caller can set it beforehand to choose whose class loader is searched.
     */
    public static Class fileClass;


    /** The charset name a library call takes: the platform default where the given name is blank. */
    private static String charset(String name) {
        return name.length() > 0 ? name : Charset.defaultCharset().name();
    }

    /**
     * Trims the input, rejects null and anything under three characters, then compares it with
     * equals against the nine constants. Surrounding spaces are therefore ignored, but a
     * difference in letter case makes the match fail.
     */
    public static boolean isCharsetName(String cns) {
        if (cns == null || cns.trim().length() < 3) return false;
        String[] cs = new String[]{UTF8, BIG5, GBK, GB2312, USASCII, ISO88591, UTF16BE, UTF16LE, UTF16};
        cns=cns.trim();
        for (int i = 0; i < cs.length; i++)
            if (cs[i].equals(cns)) return true;
        return false;
    }


    
    /**
     * ff must be a path String or an InputStream, and any other type fails the cast. A null or
     * empty chf decodes with the platform default charset. An InputStream is closed by readData,
     * and an empty file yields an empty string because readAll returns a zero-length array.
     */
    public static String readFileToString(Object ff, String chf) throws Exception {
        if (ff instanceof String)
            return chf==null || chf.length() < 1? new String(XFio.readFile((String) ff)) : new String(XFio.readFile((String) ff),chf);
        else
            return chf==null || chf.length() < 1? new String(XFio.readData((InputStream) ff)) : new String(XFio.readData((InputStream) ff),chf);
    }

    /**
     * Reads the whole text first and then hands it to XLet.split with the caller's separator.
     */
    public static String[] readFileToStringArray(Object ff, String chf, String sep) throws Exception {
        String ss = readFileToString(ff, chf);
        return XLet.split(ss, sep);
    }

    /**
     * Uses a single newline character as the separator.
     */
    public static String[] readFileToStringArray(Object ff, String chf) throws Exception {
        return readFileToStringArray(ff, chf, "\n");
    }


    /**
     * The stream is opened before writing, so the file is created or truncated even if write then
     * throws IndexOutOfBoundsException for a start or len outside bs. It is closed in finally
     * whether or not the write succeeds.
     */
    public static void writeFile(byte[] bs, String ff, boolean append, int start, int len) throws Exception {
        OutputStream ss = new FileOutputStream(ff, append);
        try {
            ss.write(bs, start, len);
        } finally {
            ss.close();
        }
    }

    public static void writeFile(byte[] bs, String ff, boolean append) throws Exception {
        XFio.writeFile(bs, ff, append, 0, bs.length);
    }

    /**
     * Appends by default, so repeated calls grow the file; writeNewFile is the truncating form.
     */
    public static void writeFile(byte[] bs, String ff) throws Exception {
        XFio.writeFile(bs, ff, true);
    }

    public static void writeNewFile(byte[] bs, String ff) throws Exception {
        XFio.writeFile(bs, ff, false);
    }

    /**
     * Text is encoded with the UTF8 constant, or with the platform default when charset() finds
     * that name blank.
     */
    public static void writeFile(String ff, String text) throws Exception {
        XFio.writeFile(text.getBytes(charset(UTF8)), ff, true);
    }

    public static void writeNewFile(String ff, String text) throws Exception {
        XFio.writeFile(text.getBytes(charset(UTF8)), ff, false);
    }



    /**
     * Returns null for a negative offset or length and when the offset cannot be fully skipped. A
     * dlen of 0 reads to the end. Otherwise a single read call fills at most dlen bytes: asking
     * for 100 and receiving 40 gives a 40-byte copy, while receiving 0 or end of stream gives
     * null. The stream is closed in every case, including the early returns.
     */
    public static byte[] readData(InputStream fis, long ofs, int dlen) throws Exception {
        byte[] bs = null;
        try {
            // The checks sit inside the try so that the finally still closes the stream when input
            // is rejected.
            if (ofs < 0 || dlen < 0) return null;
            if (!XFio.skipInputStream(fis, ofs)) return null;

            if (dlen == 0) return XFio.readAll(fis);

            int lbs = 0;
            byte[] ts = new byte[dlen];
            if ((lbs = fis.read(ts)) == dlen)
                bs = ts;
            else if (lbs > 0) {
                bs = new byte[lbs];
                System.arraycopy(ts, 0, bs, 0, lbs);
            }

            return bs;

        } finally {
            try { fis.close(); } catch (Exception ee) { };
        }
    }

    /**
     * Reads in 512-byte chunks and appends each one with XLet.addArray. An empty stream gives a
     * zero-length array rather than null, so callers such as readFileToString can always build a
     * String.
     */
    private static byte[] readAll(InputStream fis) throws Exception {
        byte[] bs=null; int READ_LEN=512;
        byte[] ts=new byte[READ_LEN]; int lbs=0;
        while ((lbs=fis.read(ts))!=-1)
            bs=XLet.addArray(bs, ts,0,lbs);
            try { fis.close(); } catch (Exception ee) { }
        return bs==null? new byte[0] : bs;
    }

    public static byte[] readData(InputStream fis) throws Exception {
        return XFio.readData(fis, 0, 0);
    }

    /**
     * A missing file throws FileNotFoundException from the constructor; once opened, the stream
     * belongs to readData, which closes it.
     */
    public static byte[] readFile(String ff, long ofs, int dlen) throws Exception {
        InputStream fis = new FileInputStream(ff);
        return XFio.readData(fis, ofs, dlen);
    }
    public static byte[] readFile(String ff) throws Exception {
        return XFio.readFile(ff, 0, 0);
    }


    /**
     * Only the first byte of sep, in the platform default encoding, is used as the terminator.
     * Bytes are read one at a time until that byte or end of stream, and the terminator is
     * consumed but not returned. An empty line and end of stream both return null through trimTo,
     * so a loop over readLine stops at the first empty line.
     */
    public static byte[] readLine(InputStream is, String sep) throws Exception {
        byte sc = sep.getBytes()[0];
        // lineLen counts the bytes stored so far; appendByte grows bs in 1024-byte steps as
        // needed.
        byte[] bs = new byte[1024]; int r = 0, lineLen = 0;
        while ((r = is.read()) != sc) {
            if (r < 0) break;
            bs = XFio.appendByte(bs, ++lineLen, (byte) r);
        }
        return XFio.trimTo(bs, lineLen);
    }

    /**
     * len is the count including the new byte. When it passes the capacity, the contents move to
     * an array 1024 bytes larger: the 1025th byte grows the array from 1024 to 2048 and lands at
     * index 1024.
     */
    private static byte[] appendByte(byte[] bs, int len, byte b) throws Exception {
        if (len > bs.length) {
            byte[] tmp = new byte[bs.length + 1024];
            System.arraycopy(bs, 0, tmp, 0, bs.length);
            bs = tmp;
        }
        bs[len - 1] = b;
        return bs;
    }

    /**
     * Returns null for no bytes, the same array when it is exactly full, and otherwise a copy of
     * the first len bytes.
     */
    private static byte[] trimTo(byte[] bs, int len) throws Exception {
        if (len < 1) return null;
        if (len == bs.length) return bs;
        byte[] n = new byte[len];
        System.arraycopy(bs, 0, n, 0, len);
        return n;
    }


    /**
     * Offsets of zero or below need no skip. InputStream.skip may skip fewer bytes than asked, and
     * that shortfall is reported as false.
     */
    public static boolean skipInputStream(InputStream fis, long ofs) throws Exception {
        if (ofs < 1) return true;
        long skip = fis.skip(ofs);
        return skip == ofs;
    }



    public static InputStream getInputStream(byte[] bs) throws Exception {
        if (bs == null) return null;
        return new ByteArrayInputStream(bs);
    }


    /**
     * Standard Java object serialization into memory; the object graph must be Serializable or
     * writeObject throws NotSerializableException.
     */
    public static byte[] serObjectToByteArray(Serializable sb) throws Exception {
        byte[] zs = null;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        ObjectOutputStream ss = new ObjectOutputStream(bs);
        ss.writeObject(sb);
        zs = bs.toByteArray();
        bs.close(); ss.close();
        return zs;
    }

    /**
     * Returns the length of the serialized form, which includes the stream header, not the
     * in-memory size.
     */
    public static int serObjectSize(Serializable sb) throws Exception {
        byte[] zs=XFio.serObjectToByteArray(sb);
        if (zs==null) return 0;
        return zs.length;
    }


    /**
     * Inverse of serObjectToByteArray; throws if the bytes are not a serialization stream or a
     * class in it cannot be loaded.
     */
    public static Object serByteArrayToObject(byte[] bs) throws Exception {
        Object sb = null;
        ByteArrayInputStream bi = new ByteArrayInputStream(bs);
        ObjectInputStream os = new ObjectInputStream(bi);
        sb = os.readObject();
        bi.close(); os.close();
        return sb;
    }

    /**
     * Overwrites ff; the stream is closed in finally even when writeObject fails.
     */
    public static void serObjectToFile(Serializable sb, String ff) throws Exception {
        ObjectOutputStream ss = new ObjectOutputStream( new FileOutputStream(ff));
        try { ss.writeObject(sb); }
        finally { ss.close(); }
    }
    public static Object serFileToObject(String ff) throws Exception {
        ObjectInputStream oi = new ObjectInputStream(new FileInputStream(ff));
        Object ob=oi.readObject();
        oi.close();
        return ob;
    }



    /**
     * Turns Base64 text back into an object; null or empty text, or a decode that yields no bytes,
     * returns null instead of throwing.
     */
    public static Object serStringToObject(String s) throws Exception {
        if (s==null || s.equals("")) return null;
        byte[] bs=Base64Codec.decodeBase64(s);
        if (bs==null || bs.length<1) return null;
        return XFio.serByteArrayToObject(bs);
    }

    /**
     * A null object gives null; otherwise the serialized bytes are returned as Base64 text, the
     * form serStringToObject reads.
     */
    public static String serObjectToString(Serializable sb) throws Exception {
        if (sb==null) return null;
        byte[] zs=XFio.serObjectToByteArray(sb);
        if (zs==null || zs.length<1) return "";
        return Base64Codec.encodeBase64(zs);
    }

    /**
     * File.length returns 0 for a missing file, so 0 does not tell an empty file apart from an
     * absent one.
     */
    public static long getFileSize(String ff) throws Exception {
        File f = new File(ff);
        return f.length();
    }

    /**
     * True only for an existing regular file that the process may read; any exception, such as a
     * SecurityException, counts as false.
     */
    public static boolean isReadFile(String ff) throws Exception {
        try {
            File f = new File(ff);
            if (!f.isFile() || !f.canRead()) return false;
            return true;
        } catch (Exception e) {
            return false;
        }

    }


    /**
     * Reads a file holding one Base64-encoded serialized record per line into a map. The first
     * line must hold an XField[] and is stored under strings[29]. The line after it may be a
     * header object stored under strings[30]. Each further line is an Object[] whose elements are
     * stored under a key made of the record number and the 1-based column. strings[31] receives
     * the list of record numbers 1..n. With ttl, reading stops after the first data record and the
     * still-open stream is put in the map under strings[32].
     */
    public static HashMap fileToMap(String ff, boolean ttl) throws Exception {
        FileInputStream ti = new FileInputStream(ff); byte[] bs;
        MapFileReadState g = new MapFileReadState();
        // Starts at -1 so that parseLine's increment makes the first line record 0, the field
        // list.
        g.lineNo = -1;
        try {
            while ((bs = XFio.readLine(ti, "")) != null) {
                g.line = new String(bs) ;
                parseLine(g);
                // Once lineNo reaches 1, the stream is handed over in the map and the loop ends;
                // the finally block then leaves it open, so closing it becomes the caller's job.
                if (ttl && g.lineNo==1) { g.map.put(XFio.strings[32], ti); break; }
                
            }
            // Math.max covers a file with no lines, where lineNo stays -1; the result then has
            // zero length. Three data records give {1, 2, 3}.
            int[] xrc = new int[Math.max(g.lineNo, 0)];
            for (int i = 0; i < xrc.length; i++)
                xrc[i] = i + 1;
            g.map.put(XFio.strings[31], xrc);
        } finally {
            if (!ttl) ti.close();
        }
        return g.map;
    }
    public static HashMap fileToMap(String ff) throws Exception {
        return fileToMap(ff,false);
    }

    /**
     * Mutates g in place: it reads g.line and g.lineNo and writes into g.map, so calls must come
     * in file order.
     */
    private static void parseLine(MapFileReadState g) throws Exception {

        // This check runs only while lineNo is 0, which means on the line right after the field
        // list. It returns before the increment, so the first data record is still numbered 1. The
        // marker character is dropped before decoding.
        if (g.lineNo == 0 && g.line.substring(0, 1).equals("")) {
            Object o = XFio.serByteArrayToObject(Base64Codec.decodeBytes(g.line.substring(1)));
            g.map.put(XFio.strings[30], o);
            return;
        }


        ++g.lineNo;
        // The modulus is also 0 for record 0, so XLet.checkMemoryLow is called on the field line
        // and then on every 150th record.
        if (g.lineNo % 150 == 0) XLet.checkMemoryLow(0,strings[28]);

        // Each line must decode to a serialized Object[]; any other type fails this cast with
        // ClassCastException.
        Object[] sbs = (Object[]) XFio.serByteArrayToObject(Base64Codec.decodeBytes(g.line));
        if (g.lineNo == 0) {

            // This cast needs the serialized array's runtime type to be XField[], not just an
            // Object[] holding XField elements.
            g.map.put(strings[29], (XField[]) sbs);

            return;
        }

        for (int i = 0; i < sbs.length; i++)
            g.map.put(g.lineNo + "" + (i + 1), sbs[i]);

    }





    /**
     * Writes one byte, value 48, to a probe file whose name is the path with backslashes turned
     * into slashes plus strings[13]. It then reads the file back, and either failure returns
     * false. The probe file is left in place afterwards.
     */
    public static boolean isReadWritePath(File path) throws Exception {
            String ff=path.getPath(); ff=ff.replace('\\','/')+XFio.strings[13];
            try {
                XFio.writeNewFile(new byte[]{48},ff);
            } catch(Exception e) {return false; }
            try {
                XFio.readFile(ff);
            } catch(Exception e) {return false; }
            return true;
    }


    /**
     * Any exception, such as a SecurityException, is reported as false instead of thrown.
     */
    public static boolean isFile(String ff) throws Exception {
        try {
            File f=new File(ff);
            return f.isFile();
        } catch (Exception e) { return false; }
    }
    public static boolean isPath(String ff) throws Exception {
        try {
            File f=new File(ff);
            return f.isDirectory();
        } catch (Exception e) { return false; }
    }

    /**
     * Loads into ips when one is given, so keys from the file overwrite its existing values. If
     * the file is missing and mks is set, prs is first written out to create the file and then
     * read back. If mks is not set, a missing file leaves prs unchanged. Other I/O errors
     * propagate.
     */
    public static Properties readProperties(String file, Properties ips, boolean mks) throws Exception {
        Properties prs = ips==null? new Properties() : ips;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException fe) {
            if (mks) {
                XFio.writeProperties(file, prs);
                is = new FileInputStream(file);
            }
        }
        try { if (is != null) prs.load(is); }
        finally {
       try { if (is!=null) is.close(); } catch (Exception e) { }
        }
        return prs;
    }
    /**
     * store writes strings[4] plus the current time from XDate.getNow as the header comment, then
     * every key; a failure when closing is ignored.
     */
    public static void writeProperties(String file, Properties prs) throws Exception {
        FileOutputStream os = new FileOutputStream(file);
        prs.store(os, XFio.strings[4] + XDate.getNow());
        try { os.close(); } catch (Exception e) { }
    }


    /**
     * A String opens a new archive at that path, replacing any existing file, with deflate level 7
     * on the 0 to 9 scale. An existing ZipOutputStream has its current entry closed first. Either
     * way a new entry named zen is started, and the returned stream writes that entry's data, so
     * passing it back in adds further entries to the same archive.
     */
    public static OutputStream openOutZipFile(Object zo, String zen) throws Exception {
        ZipOutputStream zt=null;
        if (zo instanceof String) {
            zt=new ZipOutputStream(new FileOutputStream((String)zo) );
            zt.setLevel(7);
        } else {
            zt=(ZipOutputStream)zo;
            zt.closeEntry();
        }
        zt.putNextEntry(new ZipEntry(zen));
        return zt;
    }
    /**
     * Closes the current entry and then the whole archive, which writes the zip central directory.
     */
    public static void closeOutZipFile(OutputStream os) throws Exception {
        ((ZipOutputStream)os).closeEntry();
        os.close();
    }


    /**
     * Scans forward entry by entry to the first one named zen. A ZipInputStream passed in is
     * searched only from its current position, so an entry already passed is not found. If no
     * entry matches, a stream opened here is closed and an exception with strings[5] plus the name
     * is thrown.
     */
    public static InputStream openInZipFile(Object zius, String zen, Object bios) throws Exception {
        OutputStream bos=null;
        ZipInputStream zti=zius instanceof String? new ZipInputStream(new FileInputStream((String)zius)) : (ZipInputStream)zius;
        ZipEntry zp=null;
        while ((zp = zti.getNextEntry()) != null)
            if (zp.getName().equals(zen)) break;
        if (zp==null) {
            if (zius instanceof String) zti.close();
            throw new Exception(XFio.strings[5] + zen);
        }

                // With no bios, the returned stream is positioned at the entry's data for the
                // caller to read.
                if (bios==null) return zti;

                // A String writes the entry to a new file and an OutputStream receives it
                // directly. That target is closed after the copy, and the returned stream is then
                // past the entry's data. A bios of any other type copies nothing.
                if (bios instanceof String)
                    bos=new FileOutputStream((String)bios);
                else if (bios instanceof OutputStream)
                    bos=(OutputStream)bios;

                if (bos!=null) {
                    XFio.copyStream(zti, bos);
                    bos.close();
                }
            return zti;
    }





    /**
     * Polls in until at least len bytes have arrived, so a larger final read can return more than
     * len: with len 10 and buf 4, reads of 4, 4 and 4 give 12 bytes. It sleeps 50 ms after any
     * read shorter than buf. At end of stream it keeps polling until timeout milliseconds have
     * passed and then throws SocketTimeoutException. The bytes are decoded with the platform
     * default charset.
     */
    public static String readRemoteBufferData(InputStream in, int len, int timeout, int buf) throws Exception {
        byte[] bpb = null;
        long start = System.currentTimeMillis();
        byte[] bps = new byte[buf]; int lb = 0;
        while (true) {
            if ((lb = in.read(bps)) > 0)
                bpb=XLet.addArray(bpb, bps,0,lb);
            if (bpb != null && bpb.length>=len) break;
            if (System.currentTimeMillis() - start >= timeout) throw new SocketTimeoutException();
            if (lb < buf) Thread.sleep(50);
        }
        return new String(bpb);
    }

    public static String uniCodeToChar(String uc) {
        int len = uc.length();
        StringBuffer buf = new StringBuffer(len);
        int i = 0;
        while (i < len) {
            char c = uc.charAt(i++);
            if (c == '\\') {
                c=uc.charAt(i++);
                if (c == 'u') {
                    int value = 0;
                    for (int k=0; k<4; k++) {
                        c=uc.charAt(i++);
                        switch (c) {
                            case '0'
                        : case '1' : case '2' : case '3' : case '4'
                        : case '5' : case '6' : case '7' : case '8' : case '9'
                        : value = (value << 4) + c - '0';
                            break;
                            case 'a' : case 'b' : case 'c'
                        : case 'd' : case 'e' : case 'f'
                        : value = (value << 4) + 10 + c - 'a';
                            break;
                            case 'A' : case 'B' : case 'C'
                        : case 'D' : case 'E' : case 'F'
                        : value = (value << 4) + 10 + c - 'A';
                            break;
                            default:
                        throw new IllegalArgumentException(
                                                         XFio.strings[19]);
                        }
                    }
                    buf.append((char)value);
                } else {
                    if (c == 't') c = '\t';
                    else if (c == 'r') c = '\r';
                    else if (c == 'n') c = '\n';
                    else if (c == 'f') c = '\f';
                    buf.append(c);
                }
            } else
            { buf.append(c); }

        }
        return buf.toString();
    }

    public static String uniCharToCode(String s,boolean escapeSpace) {
        int len = s.length();
        StringBuffer buff= new StringBuffer(len*2);
        char c;
        for (int i=0; i<len; i++) {
            c = s.charAt(i);
            switch(c) {
                case '\\':
                    buff.append('\\');
                    buff.append('\\');
                    continue;
                case '\n':
                    buff.append('\\');
                    buff.append('n');
                    continue;
                case '\t':
                    buff.append('\\');
                    buff.append('t');
                    continue;
                case '\r':
                    buff.append('\\');
                    buff.append('r');
                    continue;
                case '\f':
                    buff.append('\\');
                    buff.append('f');
                    continue;
                case ' ':
                    // A space at index 0 is always escaped; later spaces are escaped only when
                    // escapeSpace is set.
                    if (i == 0 || escapeSpace) buff.append('\\');
                    buff.append(' ');
                    continue;
                default:
                    if ((c < 0x0020) || (c > 0x007e)) {
                        buff.append('\\');
                        buff.append('u');
                        buff.append(hexChar((c >> 12) & 0xF));
                        buff.append(hexChar((c >>  8) & 0xF));
                        buff.append(hexChar((c >>  4) & 0xF));
                        buff.append(hexChar((c      ) & 0xF));
                    } else {
                        if (XFio.strings[12].indexOf(c) != -1)
                            buff.append('\\');
                        buff.append(c);
                    }
            }
        }
        return buff.toString();
    }


    /**
     * Masking keeps any int within the 16-entry table.
     */
    private static char hexChar(int h) {
        return HEX_CHARS[h&0xF];
    }


    /**
     * Normalises backslashes, splits with the regex strings[2], and builds the path one segment at
     * a time, calling mkdir for each missing directory. Because parents come first, no mkdirs is
     * needed. skipLast ignores the final segment, so a file path creates only its directories.
     * Empty segments are skipped, mkdir failures are not checked, and exceptions are printed
     * rather than thrown.
     */
    public static void makeDir(String dd, boolean skipLast) {
        if (dd==null) return;
        String[] szz = dd.replace('\\','/').split(XFio.strings[2]);
        String nn=null;
        try {
            for (int i = 0; i < szz.length; i++) {
                if (skipLast && i == szz.length - 1) continue;
                String ss = szz[i].trim();
                if (i == 0) {
                    // The first segment is kept as it is only on Windows, for example a drive
                    // prefix; elsewhere it is replaced with a fixed starting string.
                    nn = XLet.isWINDOWS ? ss+"" : "";
                    continue;
                }
                if (ss.length() < 1) continue;
                nn = XLet.add(nn, ss, "");
                File f = new File(nn);
                if (!f.isDirectory())
                    f.mkdir();
            }
        } catch (Exception e) { System.out.println(XFio.strings[1] + e.getMessage() + XFio.strings[3] + dd); }

    }
    public static void makeDir(String dd) {
        XFio.makeDir(dd,false);
    }

    private static BufferedReader stdin; // one reader for all prompts: a new one per prompt would drop what the last one buffered

    /**
     * Prints the prompt with the default appended, or when hide is set with a string from
     * XLet.string of the same length as the default, so the default's length still shows. Every
     * call reads from the one shared stdin reader. An empty line returns def unchanged, while a
     * line of spaces is not empty and returns the trimmed empty string.
     */
    public static String acceptString(String prompt, String def, boolean hide) throws Exception {
        if (prompt!=null && prompt.length()>0) {
            if (def!=null && def.length()>0)
                prompt = XLet.add(prompt, "", hide? XLet.string("",def.length()) : def, "");
            System.out.println(prompt);
        }
        BufferedReader r = stdin != null ? stdin : (stdin = new BufferedReader( new InputStreamReader(System.in) ));
        String s = XLet.getString(r.readLine() );
        if (s.length()==0) return def;
        return s.trim();
    }
    public static String acceptString(String prompt, String def)  throws Exception {
        return XFio.acceptString(prompt, def, false);
    }
    public static String acceptString(String prompt) throws Exception {
        return XFio.acceptString(prompt,"");
    }
    public static String acceptString() throws Exception {
        return XFio.acceptString(null);
    }

    /**
     * Returns bare names, not paths, of every entry in dd, subdirectories included. If dd is not a
     * directory, it throws with strings[8] when excpt is set and otherwise returns null. An empty
     * or unlistable directory gives an empty array. A blank or null ext keeps every name;
     * otherwise only names ending in ext, with the prefix from the line below, are kept.
     */
    public static String[] getPathFiles(String dd, String ext, boolean excpt) throws Exception  {
        File f = new File(dd);
        if (!f.isDirectory()) {
            if (excpt) throw new Exception(XFio.strings[8]);
            else return null;
        }
        String[] fss = f.list();
        if (fss == null || fss.length<1) return new String[0];
        String[] fs = new String[fss.length];
        if (ext != null) ext = ext.trim();
        if (fs.length<1 || ext == null ||ext.length() < 1) {
            for (int i = 0; i < fs.length; i++)
                fs[i] = fss[i].trim();
            return fs;
        }
        fs=new String[0];
        if (!ext.startsWith(""))
            ext = ""+ext;
        for (int i = 0; i < fss.length; i++) {
            String fn = fss[i].trim();
            if (!fn.endsWith(ext)) continue;
            fs=XLet.addArray(fs,fn);
        }
        return fs;
    }
    public static String[] getPathFiles(String dd,boolean excpt) throws Exception  {
        return XFio.getPathFiles(dd,null,excpt);
    }

    public static String[] getPathFiles(String dd) throws Exception  {
        return XFio.getPathFiles(dd, true);
    }
    /**
     * Lists every entry below dd at any depth, directories included, as paths relative to dd with
     * forward slashes. Subdirectories are listed with excpt false, so one that cannot be read is
     * skipped instead of failing the whole listing. Filtering by ext happens after the full tree
     * has been gathered.
     */
    public static String[] getPathAllFiles(String dd, String ext, boolean excpt) throws Exception  {
        File f = new File(dd);
        if (!f.isDirectory()) {
            if (excpt) throw new Exception(XFio.strings[8]);
            else return null;
        }
        dd=dd.replace('\\','/');
        dd=dd.endsWith("")? dd : dd+"";
        String[] fss=XFio.getPathFiles(dd);
        for (int i = 0; i < fss.length; i++)
            fss[i] = dd + fss[i].trim();
        // entries of subdirectories are appended and expanded in turn as the loop reaches them
        for (int i = 0; i < fss.length; i++) {
            if (!XFio.isPath(fss[i])) continue;
            String[] tss = XFio.getPathFiles(fss[i],false);
            if (tss == null || tss.length <= 0) continue;
            for (int j = 0; j < tss.length; j++)
                tss[j] = fss[i] + "" + tss[j].trim();
            fss = XLet.addArray(fss, tss);
        }
        if (fss==null || fss.length<1) return fss;
        if (ext != null) {
            ext = ext.trim();
            if (!ext.startsWith("")) ext = ""+ext;
        }
        String[] xss=new String[0];
        // pd is the length of the normalised root, so substring(pd) cuts each full path down to
        // the part below dd.
        int pd=dd.length();
        for (int i = 0; i < fss.length; i++) {
                String fn = fss[i].trim();
                if (ext == null)
                    xss=XLet.addArray(xss, fn.substring(pd) );
                else if (fn.endsWith(ext)) 
                    xss=XLet.addArray(xss, fn.substring(pd) );
        }
        return xss;
    } 
    public static String[] getPathAllFiles(String dd,boolean excpt) throws Exception  {
        return XFio.getPathAllFiles(dd,null,excpt);
    }

    public static String[] getPathAllFiles(String dd) throws Exception  {
        return XFio.getPathAllFiles(dd, true);
    }

    /**
     * Joins pp with one name or an array of names, adding '/' only where the text so far does not
     * already end with one: "a" with {"b","c"} gives "a/b/c" and "a/" with "b" gives "a/b". An
     * empty pp makes charAt(-1) throw, and an array type other than String[] fails the cast.
     */
    public static String getFileName(String pp, Object ff) throws Exception {
        String[] ff0s;
        if (ff.getClass().isArray()) ff0s=(String[])ff;
        else ff0s=new String[]{(String)ff};
        StringBuffer buff = new StringBuffer(pp);
        for (int i=0; i<ff0s.length; i++) {
            if (buff.charAt(buff.length()-1) != '/') buff.append('/');
            buff.append(ff0s[i]);
        }
        return buff.toString();
    }


    /**
     * Copies in 256-byte chunks until end of stream and neither flushes nor closes either stream.
     * Holding both monitors keeps two copyStream calls on the same stream from interleaving, but
     * only against other code that locks the same objects.
     */
    public static void copyStream(InputStream in, OutputStream out) throws Exception {
        synchronized (in) {
            synchronized (out) {
                byte[] buf = new byte[256];
                int rr;
                while ((rr = in.read(buf)) != -1) {
                    out.write(buf, 0, rr);
                }
            }
        }
    }
    /**
     * Overwrites dest; try-with-resources closes both files even when the copy fails.
     */
    public static void copyFile(String src, String dest) throws Exception {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dest)) {
            XFio.copyStream(in, out);
        }
    }
    /**
     * Consumes is to its end and closes it along with the new file.
     */
    public static void copyFile(InputStream is, String dest) throws Exception {
        OutputStream out = new FileOutputStream(dest);
        try { XFio.copyStream(is, out); }
        finally { is.close(); out.close(); }
    }
    /**
     * Copies and then deletes without checking the deletion result, so when the delete fails, src
     * and dest both remain.
     */
    public static void moveFile(String src, String dest) throws Exception {
        XFio.copyFile(src, dest);
        XFio.deleteFile(src);
    }
    /**
     * File.delete signals failure by returning false, which is ignored here; excpt only decides
     * whether exceptions such as a SecurityException are rethrown.
     */
    public static void deleteFile(String fn, boolean excpt) throws Exception {
        try {
            File f = new File(fn);
            f.delete();
        } catch (Exception e) {
            if (excpt) throw e;
        }
    }
    public static void deleteFile(String fn) throws Exception {
        XFio.deleteFile(fn, false);
    }



    /**
     * Reads from cff two lists, under keys strings[14] and strings[15], both lowercased and split
     * with the regex strings[16]. Regular files named in the second list are kept, and when the
     * first list is present, files whose names end with none of its entries are kept too.
     * Everything else in dd is deleted; subdirectories skip both filters but File.delete removes
     * only empty ones. With dlall, dd itself is then deleted, which also works only if it is
     * empty.
     */
    public static void deletePathFiles(String dd, boolean dlall, boolean excpt, String cff) throws Exception  {
        String cexts= XLet.kRead(cff, XFio.strings[14], "").trim().toLowerCase();
        String cfs= XLet.kRead(cff, XFio.strings[15], "").trim().toLowerCase();
        String[] cess=cexts.split(XFio.strings[16]);
        String[] cfss=cfs.split(XFio.strings[16]);
        // A blank setting splits into one empty element, which becomes null here and so means no
        // filter.
        if (cess.length==1 && cess[0].equals("")) cess=null;
        if (cfss.length==1 && cfss[0].equals("")) cfss=null;
        File fp = new File(dd);
        if (!fp.isDirectory()) {
            if (excpt) throw new Exception(XFio.strings[8]);
            else return;
        }
        File[] ffs = fp.listFiles();
        for (int i=0; i<ffs.length; i++) {
            String ffname = (ffs[i].isFile() ? ffs[i].getName().toLowerCase().trim() : null );
            if (cfss != null && ffname!= null) {
                if (XFio.nameInList(ffname,cfss)) continue;
            }
            if (cess != null && ffname!= null) {
                if (XFio.noSuffixMatch(ffname,cess)) continue;
            }
            ffs[i].delete();
        }
        if (dlall) fp.delete();
    }
    public static void deletePathFiles(String dd,boolean dlall,String cff) throws Exception {
        XFio.deletePathFiles(dd,dlall,false,cff);
    }
    /**
     * Both sides are lowercase, since ffname and cfss come from lowercased text, so the match
     * ignores letter case.
     */
    private static boolean nameInList(String ffname, String[] cfss) throws Exception {
        for (int i=0; i<cfss.length; i++)
            if (XFio.getFileName(ffname).equals(cfss[i].trim())) return true;
        return false;
     }
    /**
     * True when the name ends with none of the listed suffixes, which is when deletePathFiles
     * keeps the file.
     */
    private static boolean noSuffixMatch(String ffname, String[] cess) throws Exception {
        for (int i=0; i<cess.length; i++)
            if (ffname.endsWith(""+cess[i].trim())) return false;
        return true;
     }


    /**
     * Follows makeDir's segment walk without creating anything. With skipLast the final segment is
     * dropped, so the result is the directory part of ff, joined with XLet.add; null input gives
     * null.
     */
    public static String getDirName(String ff, boolean skipLast) throws Exception  {
        if (ff==null) return null;
        ff=ff.replace('\\','/').trim();
        if (ff.endsWith("")) return ff;
        ff=ff.replace('\\','/');
        String[] ffs = ff.split(XFio.strings[2]);
        String dd=null;
        for (int i = 0; i < ffs.length; i++) {
            if (skipLast && i == ffs.length - 1) continue;
            String ss = ffs[i].trim();
            if (i == 0) {
                dd = XLet.isWINDOWS ? ss+"" : "";
                continue;
            }
            if (ss.length() < 1) continue;
            dd = XLet.add(dd, ss, "");
        }
        return dd;
    }
    public static String getDirName(String ff) throws Exception  {
        return XFio.getDirName(ff, true);
    }


    /**
     * Removes the extension and the one separator character before it: a 9-character name with a
     * 3-character extension keeps its first 5 characters. A name without an extension is returned
     * unchanged and untrimmed.
     */
    public static String getFileMainName(String ff) throws Exception  {
        String fexs=XFio.getFileExtName(ff);
        if (fexs.length()<1) return ff;
        return ff.trim().substring(0, ff.trim().length()-fexs.length()-1 );
    }


    /**
     * Returns the trimmed text after the last '/', once backslashes are turned into slashes; a
     * name without a separator comes back whole.
     */
    public static String getFileName(String ff) throws Exception  {
        ff=ff.replace('\\','/').trim();
        if (ff.endsWith("")) return "";
        int nl=ff.lastIndexOf(PATH_ID);
        if (nl > -1) ff=ff.substring(nl+1);
        return ff;
    }

    /**
     * Finds the last separator in a slash-normalised copy but cuts the original trimmed string,
     * which has the same length, so the caller's backslashes stay. The separator is kept, and a
     * name with no separator gives an empty string.
     */
    public static String getFilePath(String ff) throws Exception  {
        ff=ff.trim();
        String tt=ff.replace('\\','/');
        if (tt.endsWith("")) return tt;
        int nl=tt.lastIndexOf(PATH_ID);
        if (nl<0) return "";
        return ff.substring(0,nl+1);
    }


    /**
     * Does anything only when XLet.isClassName accepts the class named by strings[7]. It then
     * looks up the JNLP BasicService under strings[6] and builds host, port and path from its code
     * base before passing the result to XLet.getMidst. URL.getPort returns -1 when no port is
     * given. Errors give an empty string unless throwError is set.
     */
    public static String getJnlpUrl(boolean throwError) throws Exception {
        try {
            if (!XLet.isClassName(XFio.strings[7])) return "";
            URL url= ((BasicService)ServiceManager.lookup(XFio.strings[6])).getCodeBase();
            return XLet.getMidst((new StringBuffer(url.getHost())).append("").append(url.getPort()).append(url.getPath()).toString(), null, "");
        } catch (Exception e) { if (throwError) throw e; }
        return "";
    }


    /**
     * Windows only. It looks through the directories listed in the system property strings[23],
     * split with strings[16], for the program named strings[27], and starts it with Runtime.exec.
     * With no ofn there is one command for nfn. Otherwise the part of nfn returned by
     * XLet.getMidst is split into segments, and one command per segment runs on a path that grows
     * a segment at a time. The processes are not waited for, and any exception returns false.
     */
    public static boolean setHideFile(String ofn,String nfn) {
        try {
            if (!XLet.isWINDOWS) return false;
            if (ofn!=null)
                ofn=ofn.replaceAll(XFio.strings[24],"").replace('/','\\');
            nfn=nfn.replaceAll(XFio.strings[24],"").replace('/','\\');

            String ff=null;
            String[] gss=System.getProperty(XFio.strings[23],"").split(XFio.strings[16]);
            for (int i=0; i<gss.length; i++) {
                ff=(gss[i].replace('\\','/'))+XFio.strings[27];
                // The search stops at the first candidate that is an existing file; if none is, ff
                // keeps the last candidate built.
                if (XFio.isFile(ff)) break;
            }
            if (ff==null) return false;
            ff=ff.replace('/','\\');
            if (ofn==null) { Runtime.getRuntime().exec( XLet.add("",ff,XFio.strings[26],nfn,XFio.strings[25]) ); return true; }
            String[] ffs=XLet.getMidst(nfn,ofn,null).replace('\\','/').split(XFio.strings[2]);
            String exs=XLet.add("",ff,XFio.strings[26],ofn);
            for (int i=0; i<ffs.length; i++) {
                if (ffs[i].trim().equals("")) continue;
                exs=XLet.add(exs,"",ffs[i]);
                Runtime.getRuntime().exec( exs + XFio.strings[25] );
            }
        } catch (Exception e) { return false; }
        return true;
    }



    /**
     * Turns backslashes into slashes and, with endSlash, makes sure of a trailing separator; null
     * passes through as null.
     */
    public static String convertPath(String ff, boolean endSlash) throws Exception {
        if (ff==null) return null;
        ff=ff.replace('\\','/');
        if (endSlash && !ff.endsWith("")) ff=ff+"";
        return ff;
    }
    public static String convertPath(String ff) throws Exception {
        return XFio.convertPath(ff, false);
    }


    /**
     * Uses the current system's separator: backslashes on Windows, forward slashes everywhere
     * else.
     */
    public static String convertOSFile(String ff) {
        if (ff==null) return null;
        return XLet.isWINDOWS? ff.replace('/','\\') : ff.replace('\\','/');
    }

    public static OutputStream getFileOutputStream(String ff) throws Exception {
        return new FileOutputStream(ff);
    }
    public static InputStream getFileInputStream(String ff) throws Exception {
        return new FileInputStream(ff);
    }
    public static OutputStream getByteArrayOutputStream() {
        return new ByteArrayOutputStream();
    }

    /**
     * Adler-32 is a 32-bit checksum, so the long always lies between 0 and 2^32-1; it detects
     * changes but is not a cryptographic hash.
     */
    public static long getChecksum(byte[] bs) throws Exception {
        Adler32 adler = new Adler32();
        adler.update(bs);
        return adler.getValue();
    }
    /**
     * getBytes uses the platform default charset, so non-ASCII text can give different checksums
     * on different systems.
     */
    public static long getChecksum(String ss) throws Exception {
        return XFio.getChecksum(ss.getBytes());
    }

    /**
     * Compresses with one deflate call into a buffer three times the input size plus 16 bytes. A
     * 300-byte input gets the prefix "12c", the hex form of 300, which decompressData later reads
     * to size its output buffer.
     */
    public static byte[] compressData(byte[] bb) throws Exception {
        Deflater compressor = new Deflater();
        compressor.setInput(bb);
        compressor.finish();
        byte[] buf=new byte[bb.length*3+16];
        int fn=compressor.deflate(buf);
        compressor.end();
        // the original length in hex is prefixed to the compressed data
        return XLet.addArray((Integer.toHexString(bb.length)+"").getBytes(),buf,0,fn);
    }


    /**
     * Scans at most the first 12 bytes for the delimiter value 111. The digits before it, with
     * strings[9] in front, are parsed by Integer.decode as the original length, and the bytes
     * after it are inflated into an array of exactly that size. With no delimiter, or a length
     * below 1, an empty array is returned; output shorter than the stored length leaves trailing
     * zero bytes.
     */
    public static byte[] decompressData(byte[] bb) throws Exception {
        int zl=0;
        for (int i=0; i<12 && i<bb.length; i++) {
            if (bb[i]==111) {
                zl=Integer.decode(XFio.strings[9] + (new String(bb,0,i)));
                bb=XLet.addArray(null, bb,i+1,bb.length-i-1);
                break;
            }
        }
        if (zl<1) return new byte[0];
        Inflater decompresser = new Inflater();
        decompresser.setInput(bb);
        byte[] buf=new byte[zl];
        decompresser.inflate(buf);
        decompresser.end();
        return buf;
    }
    public static byte[] dBase64(String b6) throws Exception {
        return Base64Codec.decodeBase64(b6);
    }
    public static String eBase64(byte[] bs) throws Exception {
        return Base64Codec.encodeBase64(bs);
    }
    /**
     * Passes straight to BasexCodec; dBasex is the matching decoder.
     */
    public static String eBasex(byte[] bs) throws Exception {
        return BasexCodec.encodeBasex(bs);
    }
    public static byte[] dBasex(String bs) throws Exception {
        return BasexCodec.decodeBasex(bs);
    }


    /**
     * Takes the URL of the directory holding cc's package, URL-decodes it with the UTF8 constant
     * so that %20 becomes a space, and removes the leading prefixes strings[11] and strings[10] by
     * fixed lengths of 9 and 5 characters. On Windows it also drops one leading character.
     */
    public static String getClassPath(Class cc) throws Exception {
        String pp=cc.getResource("").toString();
        pp=URLDecoder.decode(pp, charset(UTF8));
        if (pp.startsWith(XFio.strings[11])) pp=pp.substring(9);
        if (pp.startsWith(XFio.strings[10])) pp=pp.substring(5);
        if (XLet.isWINDOWS && pp.startsWith("")) pp=pp.substring(1);
        return pp;
    }

    /**
     * Cleans this class's location with XLet.replace and looks first for the marker strings[21],
     * then for strings[20]. The first marker found past index 1 cuts the path just after the
     * marker's first character, and ww is appended. If neither is found, defaultWorkPath plus ww
     * is used instead. Each result passes through convertPath.
     */
    public static String getRealWorkPath(String ww) throws Exception  {


        if (ww==null) ww="";
        String clsp="", pp="";
        clsp=XFio.getClassPath(XFio.class);
        int xin=0;
        pp=XLet.replace(clsp,"",""); pp=XLet.replace(pp,XFio.strings[22],"");
        int wgs=pp.indexOf(XFio.strings[21]);
        if (wgs>1)
            return XFio.convertPath(pp.substring(0,wgs+1)+ww);
        xin=pp.indexOf(XFio.strings[20]);
        if (xin>1)
            return XFio.convertPath(pp.substring(0,xin+1)+ww);
        return XFio.convertPath(XFio.defaultWorkPath +"" + ww);
    }
    public static String getRealWorkPath() throws Exception  {
        return XFio.getRealWorkPath("");
    }


    /**
     * Set by the static block and replaced by setDefaultWorkPath; getRealWorkPath reads it only
     * when neither marker is in the class path.
     */
    private static String defaultWorkPath;
    public static void setDefaultWorkPath(String wp) throws Exception  {
        XFio.defaultWorkPath=wp;
    }


    /**
     * Returns the text after the last occurrence of the marker searched at pi. It returns an empty
     * string for null or empty input, when the marker is absent, or when it comes before the last
     * occurrence of the second searched string.
     */
    public static String getFileExtName(String ff) throws Exception {
        if (ff==null || ff.equals("")) return "";
        ff=ff.replace('\\','/');
        int pi=ff.lastIndexOf("");
        if (pi<0) return "";
        if (pi<ff.lastIndexOf("")) return "";
        return ff.substring(pi+1,ff.length());
    }
    /**
     * Returns {name without extension, extension} for the last path segment; a name with no
     * extension gives {name, ""}.
     */
    public static String[] getFileExtNames(String ff) throws Exception {
        String nn=XFio.getFileName(ff);
        String en=XFio.getFileExtName(nn);
        return new String[]{en.length()<1 ? nn : nn.substring(0,nn.length()-en.length()-1),en};
    }


    /**
     * Charset.forName throws for an unknown or unsupported name. Each call makes a new encoder,
     * and a new decoder below, because these objects keep state and must not be shared between
     * threads.
     */
    public static CharsetEncoder getCharsetEncoder(String cs) {
        return Charset.forName(cs).newEncoder();
    }
    public static CharsetDecoder getCharsetDecoder(String cs) {
        return Charset.forName(cs).newDecoder();
    }


    /**
     * With ls, the full name and extension are kept and strings[18] is appended. Without ls, the
     * extension is cut off and strings[17] is appended in its place. The result is passed through
     * convertPath.
     */
    public static String getLogFile(String ff, boolean ls) throws Exception {
        String fext=XFio.getFileExtName(ff);
        String namelog="";
        if (ls) namelog=XFio.convertPath(ff.substring(0, (ff.length()-fext.length()-1))+""+fext+""+XFio.strings[18]);
        else namelog=XFio.convertPath(ff.substring(0, (ff.length()-fext.length()))+""+XFio.strings[17]);
        return namelog;
    }
    public static String getNewLine(int repeatTimes) {
        return XLet.getNewLine(repeatTimes);
    }



    /**
     * A single file becomes one entry named after the file, with its directory used as the root. A
     * directory becomes one entry per file beneath it, named by its path relative to rr. If
     * nothing is found, no archive is created at all; otherwise zz is overwritten.
     */
    public static void doZipPathToFile(String rr,String zz) throws Exception {
        ZipOutputStream zos=null;
        FileInputStream fis=null;
        String[] ffs=null;
        if (XFio.isFile(rr)) { ffs=new String[]{XFio.getFileName(rr)}; rr=XFio.getFilePath(rr); }
        else ffs=XFio.getPathAllFiles(rr,true);
        if (ffs==null || ffs.length<1) return;
        zos = new ZipOutputStream(new FileOutputStream(zz,false));
        try {
        byte[] bs=new byte[512]; int lbs=0;
        for (int i=0; i<ffs.length; i++) {
            // getPathAllFiles also lists directories; they are skipped here, so empty directories
            // leave no entry in the archive.
            String ss=rr+""+ffs[i]; if (XFio.isPath(ss)) continue;
            fis = new FileInputStream(ss);
            zos.putNextEntry(new ZipEntry(ffs[i]));
            while ((lbs = fis.read(bs)) != -1)
               zos.write(bs, 0, lbs);
            // Each input is closed before the next is opened; the finally only closes one left
            // open by an exception, and closing it again has no effect.
            fis.close();
        }
        zos.finish();
        } finally {
            if (fis!=null) fis.close();
        zos.close();
        }
    }


    /**
     * Loads fileClass once if it is unset, then asks its class loader for every resource with the
     * given name across the class path. Their URL file parts are joined and split back into an
     * array, or null is returned when there is no match.
     */
    public static String[] getJarFileList(String en) throws Exception {
        String ena=en.trim();
        if (ena.startsWith(""))
            ena=ena.substring(1);
        if (fileClass==null)
            fileClass=XFio.loadClass(XFio.strings[0]);
        Enumeration urs=fileClass.getClassLoader().getResources(ena);
        StringBuffer fileList=new StringBuffer();
        while (urs.hasMoreElements()) {
            URL fu=(URL)urs.nextElement();
            if (fileList.length()>0)
                fileList.append("");
            fileList.append(fu.getFile());
            }
        if (fileList.length()<1) return null;
        return (fileList.toString()).split("");
    }


    /**
     * Opens the jar at the URL-decoded path and collects the names of all non-directory entries; a
     * jar with none returns null.
     */
    public static String[] getJarResources(String jp) throws Exception {
        StringBuffer fileList=new StringBuffer();
        JarFile jf=new JarFile(URLDecoder.decode(jp,charset(UTF8)));
        Enumeration ens=jf.entries();
            while (ens.hasMoreElements()) {
                Object obj=ens.nextElement();
                if(!(obj instanceof JarEntry)) continue;
                JarEntry je=(JarEntry)obj;
                String en=je.getName().trim();
                if (je.isDirectory()) continue;
                if (fileList.length()>0)
                    fileList.append("");
                fileList.append(""+en);
                }
        jf.close();
        if (fileList.length()<1) return null;
        return (fileList.toString()).split("");
    }

    /**
     * Class.forName also initializes the class; ClassNotFoundException is rethrown as the
     * unchecked NoClassDefFoundError so callers need no catch.
     */
    public static final Class loadClass(String cn) {
        try {
            return Class.forName(cn);
        } catch (ClassNotFoundException t) {
            throw new NoClassDefFoundError(t.getMessage());
        }
    }

    // first step of decoding the obfuscated string constants
    private static char[] xorChars(String s) {
        // Only a one-character string is changed, its single char XORed with 0x37; strings of any
        // other length pass through as they are.
        char[] b=s.toCharArray();
        if (b.length==1) b[0]^=0x37;
        return b;
    }

    // second step of decoding the obfuscated string constants
    private static String xorString(char[] b) {
        // XORs each char with a key picked by its position mod 5, cycling 79, 46, 11, 65, 55, so
        // index 7 uses 11. Interning makes equal results share one instance.
        for(int i=0,l=b.length;i<l;i++) {
            char c = b[i];
            switch (i%5) {
                case 0: c ^= 79; break;
                case 1: c ^= 46; break;
                case 2: c ^= 11; break;
                case 3: c ^= 65; break;
                default: c ^= 55; break;
            }
            b[i] = c;
        }
        return (new String(b)).intern();
    }

}
