/*
 * Serves requests over Java RMI by passing each request string to XServer.doService, and also
 * carries the static startup code for the server. main initialises XServer, merges configured
 * options with its arguments and parses them as key/value pairs into the shared static option
 * fields. It then checks that the port is free, may start a ServerWorker thread and binds a fresh
 * instance at getRmiUrl. Unless noConsole is set, it ends in a console loop that answers commands
 * until input ends. All messages, option names and command words come from encodedStrings, which
 * is filled when the class loads.
 */
package com.pelviren.server.server;

import com.pelviren.bjnet.server.ServerWorker;
import com.pelviren.bjnet.server.XServerRemote;
import com.pelviren.server.XUser;
import com.pelviren.work.XLet;
import com.pelviren.work.tool.XSystemOut;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * 이 클래스는 자바 RMI(Remote Method Invocation) 서버입니다.
 *
 */
public class XServerRMI implements XServerRemote {

	/**
	 * Exporting in the constructor makes each instance callable remotely as soon as it exists, and
	 * bindRemoteObject then publishes it by name.
	 */
	public XServerRMI() throws RemoteException {
        UnicastRemoteObject.exportObject(this);
	}

    /**
     * RMI서버에 전달된 요청 문자열로 서비스하고 결과를 리턴하는 메서드입니다.
     * @param request 서비스 요청 문자열
     * @return 서비스 결과 문자열
     * @throws RemoteException
     */
    public String doServer(String request) throws RemoteException {
    	String result;
        // Failures are not sent to the client as exceptions; the client always gets a string, and
        // on error that string is a table prefix followed by the exception message.
        try {
        	result = XServer.doService(request);
        } catch (Exception e) {
        	result = new StringBuffer().append(encodedStrings[2]).append(e.getMessage()).toString();
        }

        return result;
	}

	/**
	 * 현재 RMI서버 시간을 리턴하는 메서드입니다.
	 * @return 현재 RMI서버 시간
	 * @throws RemoteException
	 */
	public String getRemoteDate() throws RemoteException {
		// getTime is called twice, so the logged time and the returned time can differ slightly.
		System.out.println(new StringBuffer().append(encodedStrings[8]).append(XServer.getTime()).toString());
		return XServer.getTime();
	}

    // [옵션 설정 목록]
    public static String rmiHost = decodeString(toXorChars("")); // RMI 호스트입니다.
	/**
	 * This default is also restored by parseArgs whenever a parsed port is out of range.
	 */
	public static int rmiPort = 8502;
	public static int delaySeconds = 5; // 작업쓰레드 시동 후 대기 시간(초)
	public static boolean startWorker = true; // 시동과 동시에 작업쓰레드를 동작합니다.
	public static boolean printTrace = false; // 런타임에러 추적 여부
	public static boolean noConsole = false; // 콘솔 사용 여부 설정
	public static int messageWidth = 5; // 예외 메시지 출력 옵션

	/**
	 * Each entry is decoded once at class load, and the shared indices tie console commands,
	 * option keys and messages together.
	 */
	private static String[] encodedStrings = {
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };

	/**
	 * RMI 서버 서비스URL을 리턴합니다.
	 * @return RMI 서버 서비스URL
	 */
	public static String getRmiUrl() {
		// The URL is built from a table prefix, then rmiHost and rmiPort, then a table suffix, and
		// it is used by both rebind and the console list command.
		return new StringBuffer(encodedStrings[16]).append(rmiHost).append("").append(rmiPort).append(encodedStrings[17]).toString();
	}

	public static void start() throws Exception {
		// The first element is the key that parseArgs maps to noConsole, so this sets that option
		// through the normal parsing path.
		String[] args = new String[2];
		args[0] = encodedStrings[1];
		args[1] = "";
		main(args);
	}

	public static void stop() {
		// Because System.exit ends the whole JVM, this method never returns to its caller.
		XSystemOut.isScrTemp = true;
		System.out.println(encodedStrings[0]);
		XSystemOut.isScrTemp = false;
		System.exit(0);
	}

	/**
	 * With no arguments, only the configured options apply; exceptions are printed and not
	 * rethrown, so servlet initialisation goes on.
	 */
	public static void startServlet() {
    	try {
    		String[] args = new String[0];
    		XServerRMI.main(args);
    	} catch (Exception e0) {
    		e0.printStackTrace();
    	}
	}

	public static void main(String[] args) throws java.lang.Exception {
        BufferedReader buffer = null;
        String input = null;

        try {
        	XSystemOut.isScrTemp = true;
        	
        	XServer.doInit();
        	
        	// Configured options are appended after any given arguments, and since parseArgs
        	// applies pairs in order, a key repeated in the configuration overrides the earlier
        	// value; a value shorter than two characters is ignored.
        	String options = XUser.getInstance().getConfig(encodedStrings[26], "");

        	if(options.length() > 1)
    			args = XLet.addArray(args, options.split(encodedStrings[24]));

        	// 옵션이 있으면 파싱
        	if(args.length > 0)
        		parseArgs(args);

        	// This probes the port by binding it locally: the bind fails if the port is taken, and
        	// the error message carries the port number. The socket is closed right away so the
        	// port is free again.
        	ServerSocket serverSocket=null;
        	try {
        		serverSocket = new ServerSocket(rmiPort);
        	} catch(Exception e0) {
           		throw new Exception(new StringBuffer().append(e0.getMessage()).append(encodedStrings[23]).append(rmiPort).toString());
        	}

        	serverSocket.close();

        	// The worker starts before the remote object is bound, and the wait is delaySeconds
        	// times 1000 ms, so the default of 5 gives 5000 ms.
        	if(startWorker) {
        		Thread workerThread = (new Thread(new ServerWorker()));
        		workerThread.start();

        		Thread.sleep(delaySeconds*1000);
        	}

        	bindRemoteObject();

        	Thread.sleep(2000); // 2 초 정도 대기

        	// With the console enabled, main returns only when input ends or a quit command exits
        	// the JVM, so callers such as start block here.
        	if(!noConsole) {
        		buffer = new BufferedReader(new InputStreamReader(System.in));
        		while (true) {
        			try {
        				System.out.print(new StringBuffer().append(XLet.LS).append(encodedStrings[29]).toString());

        				input = buffer.readLine();
        				// A null line means standard input has ended, which leaves the loop and
        				// lets main return.
        				if (input == null) break;

        				if (input.equals(encodedStrings[30]) || input.equals(encodedStrings[31])) {
        					System.exit(0);
        					break;
        				} else if(input.equals(encodedStrings[25])) { 
        					System.exit(0);
        					break;
        				} else if(input.equals(encodedStrings[9])) { 
        					System.out.println(wrapString(rmiHost));
        				} else if(input.equals(encodedStrings[14])) { 
        					System.out.println(wrapInt(rmiPort));
        				} else if(input.equals(encodedStrings[10])) { 
        					System.out.println(wrapInt(delaySeconds));
        				} else if(input.equals(encodedStrings[12])) { 
        					System.out.println(wrapInt(startWorker ? 1 : 0));
        				} else if(input.equals(encodedStrings[27])) {
        					// This lists the names currently bound in the registry reached through
        					// the service URL.
        					String listString = XLet.getArrayJoin(Naming.list(getRmiUrl()), encodedStrings[22]);
        					System.out.println(wrapString(listString));
        				} else {
        					// Any input that matches none of the words above is passed on to the
        					// socket server's command handler.
        					XServerSTM.handleCommand(input);
        				}
        			} catch(Exception e) {
        				// A failing command only prints a message, and the loop goes on reading
        				// input.
        				System.out.print(XLet.getExceptionMessage(e, true, messageWidth));
        			}
        		}
        	}

       } catch (Exception e0) {
    	   if(printTrace)
    		   e0.printStackTrace();
    	   else {
    		   System.out.println(new StringBuffer().append(encodedStrings[28]).append(e0.getMessage()).toString());
    	   }

    	   // In no-console mode the exception is rethrown so the caller sees the failure;
    	   // otherwise the JVM exits with status 1.
    	   if(noConsole)
    		   throw e0;

    	   System.exit(1);
       } finally {
    	   XSystemOut.isScrTemp = false;
       }
    }

    private static void bindRemoteObject() throws Exception {
        XServerRMI server = new XServerRMI();

        System.out.println("");
        System.out.println(new StringBuffer().append(encodedStrings[18]).append(XServer.getServerSiteIdString()).append(encodedStrings[19]).append(XServer.getTime()).append(encodedStrings[20]).append(noConsole ? rmiPort: 0).toString());

        // rebind replaces any object already bound under the same URL, so starting again does not
        // fail on an existing name.
        Naming.rebind(getRmiUrl(), server);

        System.out.println(encodedStrings[21]);
        System.out.println("");
    }

	private static String wrapString(String message) {
		return new StringBuffer("").append(message).append("").toString();
	}

	private static String wrapInt(int message) {
		return new StringBuffer("").append(message).append("").toString();
	}

	private static void parseArgs(String[] args) throws Exception {
		try {
        	// A first argument that ends with the help key prints usage and exits, but only when
        	// noConsole was not already true before parsing.
        	if(args[0].endsWith(encodedStrings[11]) && !noConsole) {
        		printUsage();
        		System.exit(0);
    		}

        	// Arguments are read as key/value pairs, two at a time. An odd count makes args[i+1]
        	// go out of bounds, and a non-numeric value fails in parseInt. Both errors, like an
        	// unknown key, reach the catch below, which prints usage and rethrows.
        	for(int i=0; i<args.length; i=(i+2)) {
        		if(args[i].equals(encodedStrings[9])) 
        			rmiHost = args[i+1];
        		else if(args[i].equals(encodedStrings[14])) 
        			rmiPort = Integer.parseInt(args[i+1]);
        		else if(args[i].equals(encodedStrings[12])) 
        			startWorker = (Integer.parseInt(args[i+1]) == 1);
        		else if(args[i].equals(encodedStrings[10])) 
        			delaySeconds = Integer.parseInt(args[i+1]);
        		else if(args[i].equals(encodedStrings[13])) 
        			printTrace = (Integer.parseInt(args[i+1]) == 1);
        		else if(args[i].equals(encodedStrings[1])) 
        			noConsole = (Integer.parseInt(args[i+1]) == 1);
        		else
        			throw new Exception(encodedStrings[15]);
        	}

        	// A parsed port outside 1..65535 falls back to 8502, so 70000 becomes 8502.
        	if((rmiPort < 1) | (rmiPort > 65535))
        		rmiPort = 8502;

        	// A delay outside 1..120 seconds becomes 3, which differs from the field's initial 5;
        	// for example, 0 becomes 3.
        	if((delaySeconds < 1) | (delaySeconds > 120))
        		delaySeconds = 3;
		} catch (Exception e0) {
			printUsage();
			throw e0;
		}
	}

	private static void printUsage() {
		System.out.println("");
		System.out.println(encodedStrings[7]);
		System.out.println(encodedStrings[4]);
		System.out.println(encodedStrings[3]);
		System.out.println(encodedStrings[5]);
		System.out.println(encodedStrings[6]);
		System.out.println("");
	}

    /**
     * Arrays of length zero or of two or more characters are returned unchanged; only a
     * single-character array has its first character XORed with a fixed constant.
     */
    private static char[] toXorChars(String data) {
   	 	char []ch = data.toCharArray();

   	 	if(ch.length >= 2 || ch.length == 0)
   	 		return ch;

   	 	ch[0] = (char) (ch[0] ^ 0x3b);
   		
    	return ch;
    }
    
    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so position 7
     * uses the third key. The array is changed in place, and the result is interned.
     */
    private static String decodeString(char []ch) {
   	 	for (int i=0; i<ch.length; i=(i+1)) {
   	 		
       		int xor;
       		
       		switch (i % 5) {
       			case 0: xor = 109; break;
       			case 1: xor = 47; break;
       			case 2: xor = 126; break;
       			case 3: xor = 55; break;
       			default: xor = 59;
       		}
       	   	 	
       		ch[i] = (char) (ch[i] ^ xor); 
   	 	}
		
		return new String(ch).intern();
    }
}
