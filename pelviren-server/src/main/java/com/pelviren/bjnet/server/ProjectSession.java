/*
 * Holds one server-side session for a project user. The constructor loads the shared static
 * configuration once and checks the configured project id against the id the client sent. It then
 * opens the system database so setUserData can validate the user and fill the user fields. Later
 * calls use those fields to pick a database (sysdb for the system, xdb or getCusConnect for
 * others), to read and write keyed system values through getSys and setSys, and to build resource
 * paths and class names. All literal text comes from the lab table, which the static initializer
 * fills before any method runs. config is static and shared by every session until clearConfig
 * sets it to null, after which the next constructor reloads it.
 */
package com.pelviren.bjnet.server;

import com.pelviren.server.XDb;
import com.pelviren.server.XSql;
import com.pelviren.server.XUser;
import com.pelviren.work.XConfig;
import com.pelviren.work.XDate;
import com.pelviren.work.XFio;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.err.XWorkException;

import java.io.InputStream;
import java.net.URL;
import java.sql.ResultSet;
import java.util.HashMap;

public class ProjectSession {

	// 설정 객체
	private static XConfig config = null;
	/**
	 * Filled in the static initializer; getResource and getClassName use it as the prefix, with
	 * projectId after it.
	 */
	public static String projectPackageName;
	public String projectId, userId, userName;
	/**
	 * workStk is taken from the request parameters in setUserData and returned unchanged by
	 * getWorkStk.
	 */
	public String workStk, workStkList;		// 실무자스택(현재 실무자, 실무자 전체 배열)
	/**
	 * isWorkStk() treats any positive value as enabled, while isWorkStk2() is true only for the
	 * value 2.
	 */
	public byte isWorkStk;					// 실무자스택 사용여부
	/**
	 * Read from the user row in setUserData; xdb joins them through XSql.getConnString to reach
	 * the customer database.
	 */
	public String cusConnectUrl, cusDBName;
	public int userCode;
	/**
	 * Bytes from the user row: userLang drives xlang, and cusXNum is the format style xnum falls
	 * back to when no stored system value exists.
	 */
	public byte userAdmin, userLang, cusXNum;

	/**
	 * Built lazily by xnum() and reused afterwards.
	 */
	public XNum xnum;						// 포맷 객체
	/**
	 * -1 means not yet decided; isXEdition caches 1 or 0 here after its first call.
	 */
	public byte isXVersion = -1;			// X-version 여부(프로젝트id자리수)

	// 외부 설정변수
	public boolean isTableLog;				// 서버기록로그 기능 사용 여부
	/**
	 * Defaults to 1 unless a caller assigns it.
	 */
	public int clientOS = 1;				// 클라이언트 OS종류
	public String clientIP, clientName;		// 클라이언트 접근 IP,  클라이언트 Device ID/SN

	////////////////////////////////////////

	/** 생성자 */
	public ProjectSession(HashMap param, boolean isVer, boolean isWorkStk2, boolean isUpdLast) throws Exception{
		String cusId;

		// 기본 설정변수
		projectId = null;
		userId = userName = null;

		////////////////////////////////////////

		// 사용자정보 전달 여부 검사
		if(param==null) throw new Exception(lab[36]);

		// config 변수 설정
		if(config==null) loadConfig();

		// 프로젝트 정보 체크
		projectId = getConfig(lab[23]);
		cusId = (String)param.remove(lab[38]);
		// The checks run in order: empty id, then length outside 6 to 8 (for example a 5-character
		// id fails here), then a mismatch with the id sent by the client.
		if(projectId.length()<1) throw new Exception(lab[35]);
		if((projectId.length()<6)||(projectId.length()>8)) throw new Exception(lab[37]);
		if((cusId==null)||(!projectId.equals(cusId))) throw new Exception(lab[34]);

		// 현재 사용자 정보 설정
		XDb db = null;
		try{
			// If sysdb throws, db stays null; the empty catch around close also absorbs the
			// failure that close then raises.
			db = sysdb();
			setUserData(db, param, isVer, isWorkStk2, isUpdLast);
		} finally{
			try{db.close();} catch(Exception ex){}
		}
	}

	/** 외부 호출용 생성자  */
	public ProjectSession() throws Exception{

		// config 변수 설정
		if(config==null) loadConfig();
	}

	//////////////////////////////////////////////////

	/** 설정 객체(config) 리턴 */
	public static XConfig getConfigObject() throws Exception{
		return(config);
	}

	/** 프로젝트아이디 리턴 */
	public String getProjectId() throws Exception{
		return(projectId);
	}


	/** 클라이언트 OS종류 리턴 */
	public int getClientOS() throws Exception{
		return(clientOS);
	}
	/** 클라이언트 IP주소 리턴 */
	public String getClientIP() throws Exception{
		return(clientIP);
	}
	/** 클라이언트 디바이스ID 리턴 */
	public String getClientName() throws Exception{
		return(clientName);
	}

	///////////////////////////////////////////////////

	/** 현재 유효한 실무자 스택 리턴 */
	public String getWorkStk() throws Exception{
		return(workStk);
	}
	/** 실무자 스택배열 리턴 */
	public String getWorkStkList() throws Exception{
		return(workStkList);
	}
	/** 실무자스택 사용 여부 리턴 */
	public boolean isWorkStk(){
		return(isWorkStk>0 ? true : false);
	}
	/** 실무자스택 사용 여부 리턴(사용시 2) */
	public boolean isWorkStk2(){
		return(isWorkStk==2 ? true : false);
	}


	///////////////////////////////////////////////////

	/** 세션 사용자 아이디(사번) 리턴 */
	public String getUserId() throws Exception{
		return(userId);
	}
	/** 세션 사용자 이름 리턴 */
	public String getUserName() throws Exception{
		return(userName);
	}
	/** 서버 사용자 코드 리턴 */
	public int getUserCode() throws Exception{
		return(userCode);
	}
	/** 세션 사용자 관리자권한 리턴 */
	public int getUserAdmin() throws Exception{
		return(userAdmin);
	}
	/** 세션 사용자 언어코드 리턴 */
	public int getUserLang() throws Exception{
		return(userLang);
	}
	/** 다국어 변환 문자열  */
	public String xlang(String srcId) throws Exception{
		return(XLang.str(srcId, userLang));
	}

	/** 사용자별 로그사용 여부 리턴 */
	public boolean isTableLog() throws Exception{
		return(isTableLog);
	}

	//////////////////////////////////////////////////

	/** 세션 사용자(고객, 업체, 외부거래처) 구분코드 리턴  */
	public String getCusId() throws Exception{
		// Takes the first 8 characters of userId on the X edition and the first 7 otherwise, for
		// example "ABCDEFG-01" gives "ABCDEFG". A shorter userId makes substring throw.
		return(isXEdition() ? userId.substring(0,8) : userId.substring(0,7));
	}
	/** 세션 사용자x(pk,sql수행 적용용) 구분코드 리턴  */
	public String getUserIdx() throws Exception{
		// Lower-cases the id and turns dashes into underscores, for example "AB-12" becomes
		// "ab_12".
		return((userId.toLowerCase()).replace('-', '_'));
	}

	/** X edition 여부 리턴 */
	public boolean isXEdition() throws Exception{
		// Decided once from the first character and the length of projectId: length 6 maps to 1
		// and length 8 to 0 when the first-character test passes; anything else throws lab[50].
		// Later calls reuse the cached value.
		if(isXVersion==-1){
			if(projectId.substring(0,1).equals("") && projectId.length()==6) isXVersion = 1;
			else if(projectId.substring(0,1).equals("") && projectId.length()==8) isXVersion = 0;
			else throw new Exception(lab[50]);
		}
		return(isXVersion==1 ? true : false);
	}

	//////////////////////////////////////////////////
	//////////////////////////////////////////////////

	/** 시스템 소속 리소스 경로 리턴 (name: 절대 경로, 아닐 경우 현주소 기준 경로) - 리소스 없으면 예외발생가능유무 */
	public URL getSysResource(String name, boolean isExcept) throws Exception{
		Class cls;
		URL url;

		// When name contains lab[47], every match of lab[45] is removed. replaceAll treats lab[45]
		// as a regular expression. A null name passes this test but fails at trim.
		if(name!=null && name.indexOf(lab[47])>-1) name = name.replaceAll(lab[45], "");

		name = name.trim();
		cls = getClass();
		// Class.getResource resolves a name without a leading slash against this class's package.
		// Lookup exceptions are turned into null.
		try{url = cls.getResource(name);} catch(Exception ex){url=null;}

		// With isExcept false, a missing resource comes back as null for the caller to handle.
		if(url==null && isExcept) throw new Exception(XLet.add(CLASS_ID, lab[46], name));

		return(url);
	}
	/**
	 * This overload always throws when the resource is missing.
	 */
	public URL getSysResource(String name) throws Exception{
		return(getSysResource(name, true));
	}

	/** 현재 세션 프로젝트 리소스 경로 리턴  */
	public URL getResource(String name) throws Exception{
		// Needs the projectId set by the full constructor.
		if(projectId==null) throw new Exception(XLet.add(CLASS_ID, lab[48], name));
		// Builds the path from the package with dots turned into slashes, then projectId, lab[49]
		// and the requested name.
		return(getSysResource("" + projectPackageName.replace('.', '/') + "" + projectId + lab[49] + name));
	}

	/** 현재 세션 클래스 이름 리턴 */
	public String getClassName(String id) throws Exception{
		// Uses the same prefix as getResource, keeping the package dots, with lab[11] before the
		// id.
		return(projectPackageName + "" + projectId + lab[11] + id);
	}

	//////////////////////////////////////////////////

	/** 설정 변수값 문자 전환 */
	public static String getConfig(String name, String def, boolean isExcept) throws Exception{
		String val;

		val = config.getString(name, def);
		// Throws only when isExcept is set and the lookup yields null; otherwise a null value is
		// returned and any other value is trimmed.
		if(isExcept && val==null) throw new Exception(XLet.add(CLASS_ID, lab[119], name));
		if(val==null) return(null);
		else return(val.trim());
	}
	public static String getConfig(String name, String def) throws Exception{
		return(getConfig(name, def, false));
	}
	public static String getConfig(String name) throws Exception{
		return(getConfig(name, "", false));
	}

	/** 설정 변수값 숫자 전환 */
	public static int getConfig(String name, int def) throws Exception{
		// The default passes through as its decimal text, and parseInt throws
		// NumberFormatException when the stored value is not an integer.
		return(Integer.parseInt(getConfig(name, String.valueOf(def), false)));
	}

	/** 설정변수 값 시스템 경로값 전환 */
	public static String getConfigPathValue(String name, String def) throws Exception{
		String val;

		val = getConfig(name, def);
		if(val!=null){
			// A value beginning with lab[0] is replaced by the system property named by its text
			// after the first two characters; an unset property makes val null.
			if(val.startsWith(lab[0])) val = System.getProperty(val.substring(2));
			if(val != null && val.length()>0){
				// Backslashes become forward slashes, so Windows-style paths come out in one form.
				val = val.replace('\\','/');
				val = val.trim();
				if(!val.endsWith("")) val += "";
			}
		}

		// convertPath is called even when val is null.
		val = XFio.convertPath(val);

		return(val);
	}

	/** 설정 변수 설정 */
	private void loadConfig() throws Exception{
		InputStream fis;
		String val;

		// config is assigned before the files load, so if loading throws, config stays non-null
		// and later constructors skip loadConfig until clearConfig runs.
		config = new XConfig();

		// 설정파일 읽기
		try{
			// The first file is required, and its failure is rethrown with lab[32] appended. The
			// second file is optional, and its errors are ignored.
			fis = getSysResource(lab[19]).openStream();
			config.load((InputStream)fis, lab[18]);
			try{
				fis = getSysResource(lab[26]).openStream();
				config.load((InputStream)fis, lab[18]);
			} catch(Exception ex){;}
		} catch(Exception ex){
			throw new Exception(ex.getMessage() + lab[32]);
		}
		// Stores the working path with forward slashes under lab[15].
		config.put(lab[15], XFio.getRealWorkPath().replace('\\', '/'));

		val = ServerInfo.systemName();

		// 외부설정파일을 참조하여 기본설정변수값 설정
		config.put(lab[23], ServerInfo.projectCode() == null ? "" : ServerInfo.decode(ServerInfo.projectCode()), lab[25]);
		config.put(lab[20], ServerInfo.customerCode() == null ? "" : ServerInfo.decode(ServerInfo.customerCode()), lab[25]);
		config.put(lab[16], ServerInfo.ftpUrl() == null ? "" : ServerInfo.decode(ServerInfo.ftpUrl()), lab[25]);
		config.put(lab[33], ServerInfo.saStack() == null ? "" : ServerInfo.decode(ServerInfo.saStack()), lab[25]);
		config.put(lab[29], ServerInfo.productName() == null ? "" : ServerInfo.decode(ServerInfo.productName()), lab[25]);
		config.put(lab[31], ServerInfo.vendorName() == null ? "" : ServerInfo.decode(ServerInfo.vendorName()), lab[25]);
		config.put(lab[30], val, lab[25]);
		// Numeric server limits are stored as their decimal text.
		config.put(lab[27], String.valueOf(ServerInfo.userLogLimit()), lab[25]);
		config.put(lab[28], String.valueOf(ServerInfo.noMultiSession()), lab[25]);
		config.put(lab[21], val.startsWith(lab[17]) ? "" : "", lab[25]);

		config.put(lab[24], String.valueOf(ServerInfo.license(lab[22])), lab[25]);
	}

	/** 설정 변수 재설정 */
	public static void clearConfig() throws Exception{
		// The next constructor call sees null and rebuilds the shared config from the files.
		config = null;
	}


	////////////////////////////////////////
	////////////////////////////////////////

	/** 설치 시스템 여부 리턴 : 설치코드 대조 */
	public static boolean isCusSys(String subId) throws Exception{
		char[] chs;

		// A configured value equal to lab[13] accepts every subsystem. Otherwise the method is
		// true when any character of subId appears in it: for "ABC" and "XB" it returns true on
		// 'B'. A null or empty subId returns false.
		String cSys = getConfig(lab[14], "").trim();
		if(cSys.equals(lab[13])) return(true);

		if(subId==null || subId.length()<1) return(false);

		chs = subId.toCharArray();
		for(int i=0; i<chs.length; i++){
			if(cSys.indexOf(chs[i]) > -1 ) return(true);
		}
		return(false);
	}
	/** 설치 시스템 여부 리턴 : 설치코드 대조 */
	public static boolean isCusSys(char subChar) throws Exception{
		// Single-character form of the same test, with the same lab[13] shortcut.
		String cSys = getConfig(lab[14], "").trim();
		if(cSys.equals(lab[13])) return(true);

		if(cSys.indexOf(subChar) > -1) return(true);
		else return(false);
	}


	////////////////////////////////////////
	////////////////////////////////////////

	/** 시스템 소프트웨어 검증 */
	public void checkSystemVersion(HashMap param) throws Exception{
		String prjVersion, sysVersion;

		// The client's version is removed from param. An empty value skips the check, and any
		// other value must equal the configured system version or an XWorkException names both.
		prjVersion = XLet.getString(param.remove(lab[53]));
		sysVersion = getConfig(lab[51], "");
		if(!prjVersion.equals("") && !prjVersion.equals(sysVersion)) {
			throw new XWorkException(lab[54] + sysVersion + lab[52] + prjVersion);
		}
	}

	////////////////////////////////////////

    /** 현재 세션 사용자에 대한 부가정보 설정 */
	public void setUserData(XDb db, HashMap param, boolean isVer, boolean isWorkStk2, boolean isUpdLast) throws Exception{
		StringBuffer query;
		ResultSet rs;
		int dbUserCode, openState, useState;

		// Without the user-id key this returns at once, leaving userId, userName and the other
		// user fields unset.
		if(!param.containsKey(lab[103])) return;

		// 사용자 정보 추출
		userId = XLet.getString(param.remove(lab[103]));
		workStk = XLet.getString(param.remove(lab[100]));
		userCode = XLet.getInt(param.remove(lab[87]));

		// 버전 검사 요청이 없으면 종료
		if(!isVer) return;

		// 시스템 버전 검사
		checkSystemVersion(param);

		// 사용자 정보 조회
		if(db==null) db = sysdb();
		// The user query is built from label fragments, with userId placed between lab[110] and
		// lab[5].
		query = new StringBuffer()
			.append(lab[76]).append(lab[93]).append(lab[88]).append(lab[85])
            .append(lab[90]).append(lab[104]).append(lab[92]).append(lab[109])
            .append(lab[105]).append(lab[81])
            .append(lab[77]).append(lab[110]).append(userId).append(lab[5]);
        db.setSql(query);
        rs = db.exeSql();

        // 내용없음
        if(db.rows()<1) throw new XWorkException(lab[112] + userId);
        // A value of 0 in this column is rejected, and 2, 3 and 4 each get their own message; any
        // other nonzero value passes.
        dbUserCode = rs.getInt(lab[79]);
        if(dbUserCode==0) throw new XWorkException(lab[95]);
        // The stored code must equal the userCode sent in param.
        if(rs.getInt(lab[115])!=userCode) throw new XWorkException(lab[98]);

        // 사용자 상태 검사
        if(dbUserCode==2) throw new XWorkException(lab[113]);
        if(dbUserCode==3) throw new XWorkException(lab[118]);
        if(dbUserCode==4) throw new XWorkException(lab[102]);

        openState = rs.getInt(lab[83]);
        useState = rs.getInt(lab[111]);

        // 실무자스택 검사
        if(isWorkStk2 && !(openState==0 && useState==1)){
        	if(useState==0) throw new XWorkException(lab[107] + getConfig(lab[108]));
        	if(openState==1 || useState==4) throw new XWorkException(lab[82] + getConfig(lab[108]));
        	if(useState==2) throw new XWorkException(lab[114] + getConfig(lab[108]));
        	if(useState==5) throw new XWorkException(lab[101]);
        }

        // 사용가능기간, 사용가능시간 검사
        if(!XDate.isRangeDate(rs.getString(lab[89]), rs.getString(lab[116]), rs.getString(lab[75])))
        	throw new XWorkException(lab[99] + getConfig(lab[108]));
        // A value of 99 here skips the time check. Any other positive value is rejected outright,
        // and zero or negative is rejected only when isRangeTime returns true.
        if(rs.getInt(lab[94])!=99){
	        if(rs.getInt(lab[94])>0 || XDate.isRangeTime(rs.getString(lab[89]), rs.getString(lab[96]), rs.getString(lab[106])))
	        	throw new XWorkException(lab[91]);
        }

        ////////////////////////

        // DB 서버정보 적용
		cusConnectUrl = rs.getString(lab[84]);
		cusDBName = rs.getString(lab[80]);

		userName = rs.getString(lab[78]);
        userAdmin = rs.getByte(lab[97]);
        userLang = rs.getByte(lab[86]);

        cusXNum = rs.getByte(lab[117]);

		if(isUpdLast) updateUserLastTime(db, userId);

	}
	/** 사용자 최신 사용시간 업데이트 */
	public static void updateUserLastTime(XDb db, String userId){
        // Errors are swallowed so that a failed timestamp update never fails the login itself.
        try{db.addSql(lab[120]).addSql(userId).addSql(lab[5]).exeSql();} catch(Exception ex){;}
	}


	////////////////////////////////////////
	////////////////////////////////////////

	/** 현재 시스템 DB 리턴 */
	public static XDb sysdb(boolean isPack) throws Exception{
		// isExcept is true, so a missing URL key throws rather than handing null to XDb.
		String url = getConfig(lab[44], null, true);
		return(new XDb(url, isPack));
	}
	/* 현재 시스템 DB 리턴 */
	public static XDb sysdb() throws Exception{
		return(sysdb(false));
	}

	/** 고객사 DB 리턴 */
	public XDb xdb(boolean isPack) throws Exception{
		String url;
		// Outside the X edition all sessions share the system database.
		if(!isXEdition()) return(sysdb());

		// 추출된 고객사 URL 적용
		url = XSql.getConnString(cusConnectUrl, cusDBName);
		return(new XDb(url, isPack));
	}
	/** 고객사 DB 리턴 */
	public XDb xdb() throws Exception{
		return(xdb(false));
	}

	/** 외부거래처 등 DB 리턴 */
	public XDb getCusConnect(String cusId) throws Exception{
		XDb db = null;
		String url;

		// The id lab[62] maps to the system URL with lab[56] removed by XLet.kDelete, opened with
		// isPack true.
		if(cusId.equals(lab[62])){
			url = getConfig(lab[44], null, true);
			if(url!=null) url = XLet.kDelete(url, lab[56]);
			return(new XDb(url, true));
		}

		if(!isXEdition()) return(sysdb());

		// 접두어가 있으면 조회된 URL을 그대로 사용
		boolean isDirect = false;
		// The lab[65] prefix marks a direct URL and is stripped as two characters before the
		// lookup.
		if(cusId.startsWith(lab[65])){
			isDirect = true;
			cusId = cusId.substring(2);
		}
		try{
			db = sysdb();
			// sql : 접속 URL 조회
			db.exeSql(new StringBuffer(lab[60]).append(lab[57])
				.append(lab[59]).append(lab[61]).append(cusId).append(lab[5]).toString());
			if(db.rows()<1) throw new XWorkException(lab[64] + cusId);
			url = db.getRs().getString(lab[55]);
			// A stored URL shorter than 5 characters is rejected.
			if(XLet.getString(url).length()<5) throw new Exception(lab[63] + cusId);
			// A direct id uses the stored URL as is; otherwise the URL is joined with the database
			// name from column lab[58].
			if(isDirect){
				return(new XDb(url, true));
			}
			else{
				url = XSql.getConnString(url, db.getRs().getString(lab[58]));
				return(new XDb(url, true));
			}
		} finally{
			// Only the lookup connection is closed here; the returned XDb is a separate connection
			// the caller owns.
			if(db!=null) db.close();
		}
	}

	//////////////////////////////////////////////////
	//////////////////////////////////////////////////

	/** 포맷 객체 리턴 */
	public XNum xnum() throws Exception{
		// On first use a stored format value is looked up through getSys, which opens and closes
		// its own customer connection. A null result falls back to cusXNum from the user row.
		if(xnum==null){
			xnum = XNum.getSelf(true);
			String val = getSys(null, lab[12], null);
			if(val==null) xnum.setFormatStyle(cusXNum);
			else xnum.setFormatStyle(val);
		}
		// setServer(true) is applied on every call, not only on creation.
		xnum.setServer(true);
		return(xnum);
	}

	////////////////////////////////////////

	/** 통합관리 시스템재원 데이터 변경 */
	public void setSys(XDb db, String code, String value, int maxL) throws Exception{
		StringBuffer query;
		boolean isOwnDb;

    	// code must be non-blank and at most 50 characters; the length limit is checked on the
    	// untrimmed text.
    	if(code==null || code.trim().length()<1 || code.length()>50) throw new Exception(lab[3]);

		if(value==null) value = "";
		value = value.trim();
		// Codes are lower-cased here and in getSysValue, so reads and writes match regardless of
		// case.
		code = code.toLowerCase();
		value = "" + value + "";

		// 데이터 길이 확인
		if(maxL>0 && (value.length()>maxL))
			throw new Exception(lab[4] + value.length());

		// 프로젝트 데이터 수정
		query = new StringBuffer(lab[2]).append(value).append(lab[8]).append(userName).append(lab[6]).append(code).append(lab[5]);
		isOwnDb = false;
		// A connection opened here is closed in the finally block, while one passed in is left
		// open for the caller.
		if(db==null){
			db = xdb();
			isOwnDb = true;
		}
		try{
		// Tries an update first; when it touches no row, the insert below adds the code, so one
		// call works as an upsert.
		db.exeSql(query.toString());					// 수정

		// 프로젝트 데이터 추가
		if(db.rows()< 1){
        	db.exeSql(new StringBuffer(lab[7]).append(code).append(lab[9])
        		.append(value).append(lab[10]).append(userName).append(lab[1]).toString());
   		}
		} finally{
   		if(isOwnDb) db.close();
		}
	}
	///
	public void setSys(XDb db, String code, String value) throws Exception{
		// Uses 500 characters as the default length limit.
		setSys(db, code, value, 500);
	}
	public void setSys(XDb db, String code, long value) throws Exception{
		setSys(db, code, String.valueOf(value));
	}

	/** 통합관리 시스템재원 데이터 가져오기 */
	public String getSys(XDb db, String code, String def, boolean isExcept) throws Exception{
		boolean isOwnDb;
		isOwnDb = false;
    	// As in setSys, a connection is opened and closed here only when none is passed in.
    	if(db==null){
    		db = xdb();
    		isOwnDb = true;
    	}
		try{
		return getSysValue(db, code, def, isExcept);
		} finally{
		if(isOwnDb) db.close();
		}
	}
	public String getSys(XDb db, String code, String def) throws Exception{
		return(getSys(db, code, def, false));
	}
	public String getSys(XDb db, String code) throws Exception{
		return(getSys(db, code, ""));
	}
	/* getSys(작업DB, 코드명, 없을경우값) */
	public int getSys(XDb db, String code, int def) throws Exception{
		// XLet.getInt is given def as well, for a stored value that is not a number.
		return(XLet.getInt(getSys(db, code, String.valueOf(def)),  def));
	}

	////

	/** 시스템재원 데이터 읽기 */
    public static String getSysValue(XDb db, String code, String def, boolean isExcept) throws Exception{
    	String data;

    	// 널 검사
    	if(code==null || code.trim().length()<1 || code.length()>50) throw new Exception(lab[40]);
    	if(db==null) throw new Exception(lab[39]);

    	// 프로젝트 데이터 읽기
    	code = code.toLowerCase();
    	db.addSql(lab[42]).addSql(code).addSql(lab[5]).exeSql();

		if(db.rows()>0){
			data = db.getRs().getString(lab[43]);
			// A stored blank value counts as absent and yields def; a missing row yields def
			// unless isExcept is set.
			if(data==null || data.trim().length()<=0) data = def;
		}
		else{
			if(isExcept) throw new Exception(lab[41] + code);
			data = def;
		}
		return(data);
    }
	///
    public static String getSysValue(XDb db, String code, String def) throws Exception{
    	return(getSysValue(db, code, def, false));
    }
    public static String getSysValue(XDb db, String code) throws Exception{
    	return(getSysValue(db, code, ""));
    }
    public static int getSysValue(XDb db, String code, int def) throws Exception{
    	return(XLet.getInt(getSysValue(db, code, String.valueOf(def)),  def));
    }

	//////////////////////////////////////////////////
	//////////////////////////////////////////////////

	/** 사용자 로그인 기록 갱신 */
	public void setUserSwLogin(String bigo, int pg, boolean noId_Outer, boolean noPGate) throws Exception{
		XDb db;
		StringBuffer query;

		if(bigo!=null && !bigo.startsWith("")) bigo = XLet.add("", bigo, "");
		// pg is written into the statement twice. The X edition adds the customer id, a null bigo
		// omits its clause, noId_Outer omits the user id, and noPGate omits lab[70].
		query = new StringBuffer(lab[72]).append(pg).append(lab[74]);
		if(isXEdition()) query.append(lab[67]).append(getCusId()).append("");
		query.append(lab[73]).append(pg)
			.append(bigo==null?"" : XLet.add(lab[69], bigo, lab[66]))
			.append(noId_Outer?"" :XLet.add(lab[68], getUserId(), lab[71]))
			.append(noPGate?"":lab[70]).append("");
		db = sysdb();
		// The system connection is closed whether or not the statement succeeds.
		try{db.exeSql(query);} finally{db.close();}
	}


	//////////////////////////////////////////////////
	//////////////////////////////////////////////////

	/** 임시사용자 설정 */
	public static XUser getTempUser(HashMap param){
		// Returns null for every input.
		return(null);
	}

	//////

    /** 고유아이디 */
    public static final String CLASS_ID;
    /**
     * Holds 121 entries that the methods use by fixed index for keys, SQL fragments and messages.
     */
    private static String[] lab;

    static{
        // 121 slots cover the indices 0 to 120 used in this class.
        String[] table = new String[121];
        CLASS_ID = unmask(keyChars(""));
        table[0] = unmask(keyChars(""));
        table[1] = unmask(keyChars(""));
        table[2] = unmask(keyChars(""));
        table[3] = unmask(keyChars(""));
        table[4] = unmask(keyChars(""));
        table[5] = unmask(keyChars(""));
        table[6] = unmask(keyChars(""));
        table[7] = unmask(keyChars(""));
        table[8] = unmask(keyChars(""));
        table[9] = unmask(keyChars(""));
        table[10] = unmask(keyChars(""));
        table[11] = unmask(keyChars(""));
        table[12] = unmask(keyChars(""));
        table[13] = unmask(keyChars(""));
        table[14] = unmask(keyChars(""));
        table[15] = unmask(keyChars(""));
        table[16] = unmask(keyChars(""));
        table[17] = unmask(keyChars(""));
        table[18] = unmask(keyChars(""));
        table[19] = unmask(keyChars(""));
        table[20] = unmask(keyChars(""));
        table[21] = unmask(keyChars(""));
        table[22] = unmask(keyChars(""));
        table[23] = unmask(keyChars(""));
        table[24] = unmask(keyChars(""));
        table[25] = unmask(keyChars(""));
        table[26] = unmask(keyChars(""));
        table[27] = unmask(keyChars(""));
        table[28] = unmask(keyChars(""));
        table[29] = unmask(keyChars(""));
        table[30] = unmask(keyChars(""));
        table[31] = unmask(keyChars(""));
        table[32] = unmask(keyChars(""));
        table[33] = unmask(keyChars(""));
        table[34] = unmask(keyChars(""));
        table[35] = unmask(keyChars(""));
        table[36] = unmask(keyChars(""));
        table[37] = unmask(keyChars(""));
        table[38] = unmask(keyChars(""));
        table[39] = unmask(keyChars(""));
        table[40] = unmask(keyChars(""));
        table[41] = unmask(keyChars(""));
        table[42] = unmask(keyChars(""));
        table[43] = unmask(keyChars(""));
        table[44] = unmask(keyChars(""));
        table[45] = unmask(keyChars(""));
        table[46] = unmask(keyChars(""));
        table[47] = unmask(keyChars(""));
        table[48] = unmask(keyChars(""));
        table[49] = unmask(keyChars(""));
        table[50] = unmask(keyChars(""));
        table[51] = unmask(keyChars(""));
        table[52] = unmask(keyChars(""));
        table[53] = unmask(keyChars(""));
        table[54] = unmask(keyChars(""));
        table[55] = unmask(keyChars(""));
        table[56] = unmask(keyChars(""));
        table[57] = unmask(keyChars(""));
        table[58] = unmask(keyChars(""));
        table[59] = unmask(keyChars(""));
        table[60] = unmask(keyChars(""));
        table[61] = unmask(keyChars(""));
        table[62] = unmask(keyChars(""));
        table[63] = unmask(keyChars(""));
        table[64] = unmask(keyChars(""));
        table[65] = unmask(keyChars(""));
        table[66] = unmask(keyChars(""));
        table[67] = unmask(keyChars(""));
        table[68] = unmask(keyChars(""));
        table[69] = unmask(keyChars(""));
        table[70] = unmask(keyChars(""));
        table[71] = unmask(keyChars(""));
        table[72] = unmask(keyChars(""));
        table[73] = unmask(keyChars(""));
        table[74] = unmask(keyChars(""));
        table[75] = unmask(keyChars(""));
        table[76] = unmask(keyChars(""));
        table[77] = unmask(keyChars(""));
        table[78] = unmask(keyChars(""));
        table[79] = unmask(keyChars(""));
        table[80] = unmask(keyChars(""));
        table[81] = unmask(keyChars(""));
        table[82] = unmask(keyChars(""));
        table[83] = unmask(keyChars(""));
        table[84] = unmask(keyChars(""));
        table[85] = unmask(keyChars(""));
        table[86] = unmask(keyChars(""));
        table[87] = unmask(keyChars(""));
        table[88] = unmask(keyChars(""));
        table[89] = unmask(keyChars(""));
        table[90] = unmask(keyChars(""));
        table[91] = unmask(keyChars(""));
        table[92] = unmask(keyChars(""));
        table[93] = unmask(keyChars(""));
        table[94] = unmask(keyChars(""));
        table[95] = unmask(keyChars(""));
        table[96] = unmask(keyChars(""));
        table[97] = unmask(keyChars(""));
        table[98] = unmask(keyChars(""));
        table[99] = unmask(keyChars(""));
        table[100] = unmask(keyChars(""));
        table[101] = unmask(keyChars(""));
        table[102] = unmask(keyChars(""));
        table[103] = unmask(keyChars(""));
        table[104] = unmask(keyChars(""));
        table[105] = unmask(keyChars(""));
        table[106] = unmask(keyChars(""));
        table[107] = unmask(keyChars(""));
        table[108] = unmask(keyChars(""));
        table[109] = unmask(keyChars(""));
        table[110] = unmask(keyChars(""));
        table[111] = unmask(keyChars(""));
        table[112] = unmask(keyChars(""));
        table[113] = unmask(keyChars(""));
        table[114] = unmask(keyChars(""));
        table[115] = unmask(keyChars(""));
        table[116] = unmask(keyChars(""));
        table[117] = unmask(keyChars(""));
        table[118] = unmask(keyChars(""));
        table[119] = unmask(keyChars(""));
        table[120] = unmask(keyChars(""));
        // The table is published only after every entry is filled.
        lab = table;
        projectPackageName = unmask(keyChars(""));
    }

    /** 문자열 테이블 복원 1단계: 한 글자짜리는 첫 글자 변환 */
    private static char[] keyChars(String s){
        // The loop body runs once. Strings of length 0 or of 2 or more come back unchanged, and
        // only a single character is XORed with 0x39.
        char[] chars = s.toCharArray();
        int length;
        do{
            length = chars.length;
            if(length >= 2 || length == 0) return(chars);
        } while(length == 0);
        chars[0] ^= 0x39;
        return(chars);
    }

    /** 문자열 테이블 복원 2단계: 위치별 XOR 변환 */
    private static String unmask(char[] chars){
        if(chars.length == 0) return("");
        int i = 0;
        do{
            int key;
            // The key cycles through five fixed values by position modulo 5, so positions 0 and 5
            // use the same key. A one-character entry is XORed twice: once in keyChars and again
            // with the position-0 key here.
            switch(i % 5){
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 57;
                    break;
            }
            // Changes the array in place, which is the one keyChars returned.
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while(i < chars.length);
        // intern makes equal labels share one String instance.
        return(new String(chars).intern());
    }
}
