/*
 * Forwards the two remote calls of XServerInterface, doServer and getRemoteDate, through the
 * RemoteRef held by RemoteStub. Class initialization first fills stringTable, then builds the
 * operations array from it, and then resolves classes and Method objects by name and sets
 * useNewInvoke. When useNewInvoke is set, a call goes through ref.invoke with a Method object;
 * otherwise it goes through the RemoteCall stream path with an operation index and interfaceHash.
 * Checked failures other than RemoteException reach the caller wrapped in an RMI exception.
 */
package com.pelviren.server.server;

public final class XServerRMI_Stub extends java.rmi.server.RemoteStub
		implements com.pelviren.bjnet.server.XServerInterface {
	/**
	 * Index 0 holds the UnexpectedException message, 1 the UnmarshalException message and 2 the
	 * MarshalException message, while 3 and 4 name the two operations.
	 */
	private static String stringTable[];
	static {
		// This block must stay above the operations field, because static initializers run in
		// source order and operations reads stringTable[3] and stringTable[4].
		String tmp[] = { fromScrambledChars(toScrambledChars("")),
				fromScrambledChars(toScrambledChars("")),
				fromScrambledChars(toScrambledChars("")),
				fromScrambledChars(toScrambledChars("")),
				fromScrambledChars(toScrambledChars("")) };
		stringTable = tmp;
	}

	/**
	 * An element's position in this array is the operation number passed to newCall: 0 for
	 * doServer and 1 for getRemoteDate.
	 */
	private static final java.rmi.server.Operation[] operations = {
			new java.rmi.server.Operation(stringTable[3]),
			new java.rmi.server.Operation(stringTable[4]) };

	private static final long interfaceHash = 4945705869437342332L;

	public static final long serialVersionUID = 2L;

	// constructors
	public XServerRMI_Stub() {
		super();
	}

	public XServerRMI_Stub(java.rmi.server.RemoteRef ref) {
		super(ref);
	}

	// methods
	public final String doServer(String arg0) throws java.rmi.RemoteException {
		try {
			// On this path a single ref.invoke marshals arg0 and returns the result, with
			// doServerMethod identifying the call.
			if (useNewInvoke) {
				Object $result = ref.invoke(this, doServerMethod,
						new java.lang.Object[] { arg0 }, -5446689105121529802L);
				return ((String) $result);
			} else {
				// The older path opens a RemoteCall for operation 0, writes the argument, invokes,
				// and then reads the String result; a failure while writing becomes a
				// MarshalException.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						0, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(stringTable[2], e);
				}
				ref.invoke(call);
				String $result;
				try {
					java.io.ObjectInput in = call.getInputStream();
					$result = (String) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(stringTable[1], e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(stringTable[1], e);
				} finally {
					// done(call) runs whether or not the read succeeds, so the reference can clean
					// up or reuse the connection.
					ref.done(call);
				}
				return $result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(stringTable[0], e);
		}
	}

	public final String getRemoteDate() throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, getRemoteDateMethod, null,
						8059392478479496432L);
				return ((String) $result);
			} else {
				// getRemoteDate takes no argument, so nothing is written before invoke; operation
				// 1 selects this method.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						1, interfaceHash);
				ref.invoke(call);
				String $result;
				try {
					java.io.ObjectInput in = call.getInputStream();
					$result = (String) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(stringTable[1], e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(stringTable[1], e);
				} finally {
					ref.done(call);
				}
				return $result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(stringTable[0], e);
		}
	}

	// statics used to make calls through the reflection API
	private static boolean useNewInvoke;

	/**
	 * Any NoSuchMethodException in the static block below sets useNewInvoke to false, so these
	 * Method fields are only used after every lookup has succeeded.
	 */
	private static java.lang.reflect.Method doServerMethod;

	private static java.lang.reflect.Method getRemoteDateMethod;

	/**
	 * Each class is looked up by name on first need and then reused through the null checks in the
	 * static block.
	 */
	public static Class remoteClass, methodClass, objectArrayClass,
			remoteRefClass, stringClass, xServerInterfaceClass;

	static {
		// getMethod either returns a Method or throws, so the != null test is true whenever it
		// returns, and useNewInvoke becomes true once a method with the listed parameter types is
		// found.
		try {
			Class remoteRef = remoteRefClass != null ? remoteRefClass
					: (remoteRefClass = classForName(fromScrambledChars(toScrambledChars(""))));
			useNewInvoke = remoteRef.getMethod(
					fromScrambledChars(toScrambledChars("")),
					new java.lang.Class[] {
							remoteClass != null ? remoteClass
									: (remoteClass = classForName(fromScrambledChars(toScrambledChars("")))),
							methodClass != null ? methodClass
									: (methodClass = classForName(fromScrambledChars(toScrambledChars("")))),
							objectArrayClass != null ? objectArrayClass
									: (objectArrayClass = classForName(fromScrambledChars(toScrambledChars("")))),
							long.class }) != null;
			Class interfaceClass = xServerInterfaceClass != null ? xServerInterfaceClass
					: (xServerInterfaceClass = classForName(fromScrambledChars(toScrambledChars(""))));
			doServerMethod = interfaceClass.getMethod(
					fromScrambledChars(toScrambledChars("")),
					new java.lang.Class[] { stringClass != null ? stringClass
							: (stringClass = classForName(fromScrambledChars(toScrambledChars("")))) });
			getRemoteDateMethod = interfaceClass
					.getMethod(fromScrambledChars(toScrambledChars("")));
		} catch (java.lang.NoSuchMethodException e) {
			// A missing method only switches calls to the RemoteCall path, whereas a missing class
			// raises NoClassDefFoundError from classForName, which this catch does not handle.
			useNewInvoke = false;
		}
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an Error that needs no throws
	 * clause, and keeps the original message.
	 */
	public static final Class classForName(String classname) {
		try {
			return Class.forName(classname);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Arrays of length 0, or of length two or more, come back unchanged, and only a one-character
	 * array has its first character XORed with 9; the while loop runs at most once because both
	 * branches return.
	 */
	private static char[] toScrambledChars(String s) {
		char[] chars = s.toCharArray();
		while (chars.length < 2)
			if (chars.length == 0)
				return chars;
			else {
				chars[0] ^= 9;
				return chars;
			}
		return chars;
	}

	/**
	 * XORs each character in place with a key picked by its index modulo 5, then builds a String
	 * and interns it, so equal results share one instance.
	 */
	private static String fromScrambledChars(char[] chars) {
		for (int i = 0; i < chars.length;) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 14;
				break;

			case 1:
				key = 6;
				break;

			case 2:
				key = 101;
				break;

			case 3:
				key = 36;
				break;

			default:
				key = 9;
				break;
			}
			chars[i++] = (char) (c ^ key);
		}

		return (new String(chars)).intern();
	}

}
