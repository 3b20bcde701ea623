package com.pelviren.e3010001.server.tool;

/**
 * Stock tools of the server. XTool_base calls its jobs back through this class
 * (XTool.getItemWrrName, XTool.getItemDateStock), so a job hidden here replaces the base one;
 * none is replaced, the base jobs are inherited as they are.
 */
public class XTool extends XTool_base
{
}
