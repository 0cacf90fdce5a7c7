/*
 * Sends UDP query packets to one game server and reads single replies. The constructor resolves
 * the host and opens a socket with a 2000 ms receive timeout; a failure at either step clears
 * available. buildRequestPacket builds each request from a fixed prefix plus the query, with the
 * server's address and port written into bytes 4 to 9. verifyServerResponse sends a random
 * four-byte token and checks that the reply echoes it, while queryServerInfo reads a fixed layout
 * of fields from the reply into six strings. Both use receiveResponse, which reads one datagram.
 */
package my.ixmefen.launcher.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Random;
import java.util.StringTokenizer;

public final class UdpQueryClient {
    public InetAddress address = null;
    public String hostAddress = strings.StringDecryptor.decrypt(-85696636397684L);
    /**
     * Only verifyServerResponse checks this flag; queryServerInfo relies on its own catch instead.
     */
    public boolean available = true;

    public final Random random;
    public final int port;
    public DatagramSocket socket = null;

    public UdpQueryClient(String hostname, int port) {
        new Random();
        strings.StringDecryptor.decrypt(-85700931364980L);
        this.random = new Random();
        this.port = port;
        try {
            InetAddress inetAddress = InetAddress.getByName(hostname);
            this.address = inetAddress;
            this.hostAddress = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            this.available = false;
            // A null hostAddress makes StringTokenizer throw in buildRequestPacket, which then
            // returns null.
            this.hostAddress = null;
        }
        try {
            this.socket = new DatagramSocket();
            this.socket.setSoTimeout(2000);
        } catch (SocketException e) {
            this.available = false;
            this.hostAddress = null;
        }
    }

    public final String[] queryServerInfo() {
        try {
            // A null packet makes send throw NullPointerException, which the outer catch turns
            // into a null result, as does a null reply reaching ByteBuffer.wrap.
            DatagramPacket outPacket = buildRequestPacket(strings.StringDecryptor.decrypt(-85821190449268L));
            try {
                DatagramSocket datagramSocket = this.socket;
                if (datagramSocket != null) {
                    datagramSocket.send(outPacket);
                }
            } catch (IOException ignored) {
            }
            byte[] data = receiveResponse();
            ByteBuffer buf = ByteBuffer.wrap(data);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) buf).position(11);
            // Only a byte of exactly 1 becomes "1"; every other value becomes "0".
            String hasPassword = String.valueOf(buf.get() == 1 ? 1 : 0);
            String tick = String.valueOf((int) buf.getShort());
            String maxClients = String.valueOf((int) buf.getShort());
            String hostName = readString(buf, buf.getInt());
            String mode = readString(buf, buf.getInt());
            String map = readString(buf, buf.getInt());
            return new String[]{hasPassword, tick, maxClients, hostName, mode, map};
        } catch (Exception ignored) {
            return null;
        }
    }

    public final boolean verifyServerResponse() {
        if (!this.available || this.socket == null) {
            return false;
        }
        // Random 4-byte token that the server has to echo back
        byte[] token = new byte[4];
        this.random.nextBytes(token);
        // Java's % keeps the sign, so token[0] lies in 11..209 before the byte cast wraps values
        // above 127: a raw byte of -30 gives -30 + 110 = 80, while 50 gives 160, stored as -96.
        // token[1] and token[2] lie in -127..127 and token[3] in -49..49.
        token[0] = (byte) ((token[0] % 100) + 110);
        token[1] = (byte) (token[1] % 128);
        token[2] = (byte) (token[2] % 128);
        token[3] = (byte) (token[3] % 50);
        DatagramPacket outPacket;
        try {
            outPacket = buildRequestPacket(strings.StringDecryptor.decrypt(-85756765939828L) + new String(token, strings.StringDecryptor.decrypt(-85765355874420L)));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        if (outPacket == null) {
            return false;
        }
        try {
            DatagramSocket datagramSocket = this.socket;
            if (datagramSocket != null) {
                datagramSocket.send(outPacket);
            }
        } catch (IOException ignored) {
        }
        byte[] response = receiveResponse();
        // The reply must be at least 15 bytes long, with byte 10 equal to 112 and bytes 11 to 14
        // equal to the token; a timeout gives null and so false.
        return response != null && response.length >= 15 && response[10] == 112 && response[11] == token[0] && response[12] == token[1] && response[13] == token[2] && response[14] == token[3];
    }

    /**
     * Returns the reply's bytes, at most 3072 of them, or null on timeout, error or a missing
     * socket.
     */
    public final byte[] receiveResponse() {
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket == null) {
            return null;
        }
        byte[] receiveData = new byte[3072];
        DatagramPacket inPacket = null;
        try {
            inPacket = new DatagramPacket(receiveData, receiveData.length);
            datagramSocket.receive(inPacket);
        } catch (IOException e) {
            return null;
        }
        // The receive buffer is 3072 bytes; copyOf trims it to the datagram's real length.
        return Arrays.copyOf(inPacket.getData(), inPacket.getLength());
    }

    public final DatagramPacket buildRequestPacket(String query) {
        DatagramPacket requestPacket;
        try {
            // The encoded prefix must be at least 10 bytes long. Bytes 4 to 7 are overwritten with
            // the first four tokens of hostAddress parsed as ints, and bytes 8 and 9 with the
            // port, low byte first: port 7777 (0x1E61) gives 0x61 then 0x1E. Too few tokens or a
            // non-numeric token throws, and null is returned.
            byte[] request = (strings.StringDecryptor.decrypt(-85829780383860L) + query).getBytes(strings.StringDecryptor.decrypt(-85877025024116L));
            StringTokenizer octets = new StringTokenizer(this.hostAddress, strings.StringDecryptor.decrypt(-85932859598964L));
            request[4] = (byte) Integer.parseInt(octets.nextToken());
            request[5] = (byte) Integer.parseInt(octets.nextToken());
            request[6] = (byte) Integer.parseInt(octets.nextToken());
            request[7] = (byte) Integer.parseInt(octets.nextToken());
            request[8] = (byte) (this.port & 255);
            request[9] = (byte) ((this.port >> 8) & 255);
            requestPacket = new DatagramPacket(request, request.length, this.address, this.port);
        } catch (Exception e) {
            requestPacket = null;
        }
        return requestPacket;
    }

    public static String readString(ByteBuffer buf, int length) throws UnsupportedEncodingException {
        // The length is clamped to the remaining bytes, so a truncated reply yields a shorter
        // string. A negative length makes the array allocation throw.
        byte[] raw = new byte[Math.min(length, buf.remaining())];
        for (int i = 0; i < raw.length; i++) {
            try {
                raw[i] = buf.get();
            } catch (Exception e) {
                break;
            }
        }
        return new String(raw, strings.StringDecryptor.decrypt(-86005874042996L));
    }
}
