/*
 * Acts as the client-side proxy for a remote server interface with two calls: one sends a String
 * and gets a String back, the other sends nothing and gets a String back. Class loading builds the
 * strings, the Operation table and the reflective Method handles, and it probes RemoteRef for a
 * four-argument invoke. When that probe succeeds, each call goes through that invoke with a
 * per-method hash. Otherwise each call uses newCall, invoke and done with an operation index and
 * the interface hash. Only that fallback path reads and updates the static counter and flag in
 * XSystem.
 */
package com.pelviren.server.server;

import com.pelviren.bjnet.client.RemoteServerInterface;
import com.pelviren.client.XSystem;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class XServerRMI_Stub extends RemoteStub implements RemoteServerInterface {
  private static final Operation[] operations;
  private static final long interfaceHash = 4945705869437342332L;
  public static final long serialVersionUID = 2L;
  private static boolean useNewInvoke;
  private static Method doServerMethod;
  private static Method getRemoteDateMethod;
  public static Class class$java$rmi$Remote;
  public static Class class$java$lang$reflect$Method;
  public static Class array$Ljava$lang$Object;
  public static Class class$java$rmi$server$RemoteRef;
  public static Class class$java$lang$String;
  public static Class class$com$pelviren$work$rmi$XServerInterface;
  /**
   * This field is declared above the static block because static initializers run in textual
   * order, and the block reads strings[3] and strings[4] to build operations.
   */
  private static String[] strings = {unscramble(scramble("")),
      unscramble(scramble("")),
      unscramble(scramble("")),
      unscramble(scramble("")),
      unscramble(scramble(""))};

  // Uses the reflective RemoteRef.invoke when available, otherwise falls back to the operation-based call.
  static {
    // The array position of each Operation is the index passed to newCall: 0 for doServer and 1
    // for getRemoteDate.
    operations = new Operation[]{new Operation(strings[3]), new Operation(strings[4])};
    try {
      // Each Class is resolved once and kept in its public static field. If a class is missing,
      // class$ throws NoClassDefFoundError, which makes class initialization fail.
      Class refClass = class$java$rmi$server$RemoteRef != null
          ? class$java$rmi$server$RemoteRef
          : (class$java$rmi$server$RemoteRef = class$(unscramble(scramble(""))));
      String invokeName = unscramble(scramble(""));
      Class[] invokeParams = new Class[4];
      invokeParams[0] = class$java$rmi$Remote != null
          ? class$java$rmi$Remote
          : (class$java$rmi$Remote = class$(unscramble(scramble(""))));
      invokeParams[1] = class$java$lang$reflect$Method != null
          ? class$java$lang$reflect$Method
          : (class$java$lang$reflect$Method = class$(unscramble(scramble(""))));
      invokeParams[2] = array$Ljava$lang$Object != null
          ? array$Ljava$lang$Object
          : (array$Ljava$lang$Object = class$(unscramble(scramble(""))));
      invokeParams[3] = long.class;
      // The returned Method is discarded. Only the lookup's success matters, because a missing
      // method throws before useNewInvoke is set.
      refClass.getMethod(invokeName, invokeParams);
      useNewInvoke = true;

      Class interfaceClass = class$com$pelviren$work$rmi$XServerInterface != null
          ? class$com$pelviren$work$rmi$XServerInterface
          : (class$com$pelviren$work$rmi$XServerInterface = class$(unscramble(scramble(""))));
      String doServerName = unscramble(scramble(""));
      Class[] doServerParams = new Class[1];
      doServerParams[0] = class$java$lang$String != null
          ? class$java$lang$String
          : (class$java$lang$String = class$(unscramble(scramble(""))));
      doServerMethod = interfaceClass.getMethod(doServerName, doServerParams);

      interfaceClass = class$com$pelviren$work$rmi$XServerInterface != null
          ? class$com$pelviren$work$rmi$XServerInterface
          : (class$com$pelviren$work$rmi$XServerInterface = class$(unscramble(scramble(""))));
      String getRemoteDateName = unscramble(scramble(""));
      getRemoteDateMethod = interfaceClass.getMethod(getRemoteDateName);
    } catch (NoSuchMethodException e) {
      // A NoSuchMethodException from any lookup, including the interface lookups after the flag
      // was set, leaves the operation-based path in use.
      useNewInvoke = false;
    }
  }

  public XServerRMI_Stub() {
  }

  public XServerRMI_Stub(RemoteRef ref) {
    super(ref);
  }

  public final String doServer(String value) throws RemoteException {
    // The flag is captured before the call, so the counter update below depends on its value at
    // entry.
    boolean flag = XSystem.remoteFlowFlag;

    try {
      if (useNewInvoke) {
        // The long argument is this method's own hash, and it is separate from interfaceHash.
        return (String)this.ref.invoke(this, doServerMethod, new Object[]{value}, -5446689105121529802L);
      }

      RemoteCall call = this.ref.newCall(this, operations, 0, interfaceHash);

      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(value);
      } catch (IOException e) {
        // If the argument cannot be written, the call fails as a MarshalException before anything
        // is sent.
        throw new MarshalException(strings[2], e);
      }

      // This sends the call and waits for the reply, so the input stream is read only afterwards.
      this.ref.invoke(call);

      String str = null;
      try
      {
        ObjectInput in = call.getInputStream();
        str = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException(strings[1], e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException(strings[1], e);
      } finally {
        // The call is released in finally, so it is also released when the reply cannot be read.
        this.ref.done(call);
      }

      // The counter grows only if the flag was set at entry and the reply was read.
      if (flag) {
        XSystem.remoteCallCount++;
      }

      return str;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException(strings[0], e);
    }
  }

  public final String getRemoteDate() throws RemoteException {
    boolean flag = XSystem.remoteFlowFlag;
    try {
      if (useNewInvoke) {
        // The method takes no parameters, so null is passed as the argument array.
        return (String)this.ref.invoke(this, getRemoteDateMethod, null, 8059392478479496432L);
      }

      RemoteCall call = this.ref.newCall(this, operations, 1, interfaceHash);
      this.ref.invoke(call);

      String str = null;
      try
      {
        ObjectInput in = call.getInputStream();
        str = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException(strings[1], e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException(strings[1], e);
      } finally {
        this.ref.done(call);
      }

      // With a nonzero counter, the flag becomes the opposite of its value at entry. For example,
      // true at entry with a count of 3 leaves it false. A zero count leaves the flag as it was.
      if (XSystem.remoteCallCount != 0) {
        XSystem.remoteFlowFlag = !flag;
      }

      return str;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException(strings[0], e);
    }
  }

  public static final Class class$(String value) {
    try
    {
      // Class.forName turns a class name into a Class object.
      return Class.forName(value);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // First decoding step: a single-character string gets its character flipped with a fixed mask.
  private static char[] scramble(String value) {
    char[] chars = value.toCharArray();
    int length;
    do {
      length = chars.length;
      // Empty or multi-character input returns untouched, so only a one-character array reaches
      // the XOR below, and the loop body runs once.
      if (length >= 2 || length == 0) {
        return chars;
      }
    } while (length == 0);
    chars[0] ^= 0x43;
    return chars;
  }

  // Second decoding step: each character is flipped with a key cycling over five values.
  private static String unscramble(char[] value) {
    if (value.length == 0) return "";
    int i = 0;
    do {
      int key;
      // The key depends on the position modulo 5, so position 7 uses case 2 and gets key 27.
      switch (i % 5) {
        case 0:
          key = 75;
          break;
        case 1:
          key = 100;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 32;
          break;
        default:
          key = 67;
          break;
      }
      // The array is changed in place. Applying the same key to a position a second time restores
      // its original character.
      value[i] = (char)(value[i] ^ key);
      i++;
    } while (i < value.length);
    // intern returns the canonical String instance for this content.
    return new String(value).intern();
  }
}
