/*
 * Builds one shared table of query functions: each function name used in an expression is tied to
 * the fully qualified name of the class that implements it. A static block fills the table with
 * the built-in string, time, conversion, network, file, JSON, XML, array and value functions as
 * soon as the class is initialised. Static wrappers then let callers add, remove, look up and
 * instantiate entries. All of them work on the same factory instance, so what one caller registers
 * or removes is seen by every later lookup and by every createFunction call.
 */
package org.gardavan.funcx.main;

import java.util.List;
import java.util.Map;

import org.gardavan.funcx.array.AryExtractElement;
import org.gardavan.funcx.array.AryFilter;
import org.gardavan.funcx.array.AryFlatten;
import org.gardavan.funcx.array.AryJoint2String;
import org.gardavan.funcx.array.AryMatch;
import org.gardavan.funcx.array.AryRemove;
import org.gardavan.funcx.array.GroupConcat;
import org.gardavan.funcx.array.Merge2Array;
import org.gardavan.funcx.biz.GetMaskBits;
import org.gardavan.funcx.biz.IsPublicIpAddress;
import org.gardavan.funcx.biz.ParseEmailAccount;
import org.gardavan.funcx.biz.ParseEmailDomain;
import org.gardavan.funcx.biz.ParseSyslogFacility;
import org.gardavan.funcx.biz.ParseSyslogSeverity;
import org.gardavan.funcx.convert.Convert2Binary;
import org.gardavan.funcx.convert.Convert2Ip;
import org.gardavan.funcx.convert.Convert2Mac;
import org.gardavan.funcx.convert.ToBoolean;
import org.gardavan.funcx.convert.ToDouble;
import org.gardavan.funcx.convert.ToFloat;
import org.gardavan.funcx.convert.ToInt;
import org.gardavan.funcx.convert.ToLong;
import org.gardavan.funcx.convert.ToLowercase;
import org.gardavan.funcx.convert.ToString;
import org.gardavan.funcx.convert.ToUppercase;
import org.gardavan.funcx.dataType.Cast;
import org.gardavan.funcx.file.GetFileName;
import org.gardavan.funcx.file.GetFileNameExtension;
import org.gardavan.funcx.file.GetFileNameWithoutExtension;
import org.gardavan.funcx.file.GetFilePath;
import org.gardavan.funcx.generator.AutoIncrement;
import org.gardavan.funcx.generator.UUIDGenerator;
import org.gardavan.funcx.json.Contains;
import org.gardavan.funcx.json.Json2CSV;
import org.gardavan.funcx.json.Json2Object;
import org.gardavan.funcx.json.Object2Json;
import org.gardavan.funcx.lang.Length;
import org.gardavan.funcx.mapping.SimpleMapping;
import org.gardavan.funcx.net.CalIpCount;
import org.gardavan.funcx.string.Base64;
import org.gardavan.funcx.string.CanonicalWriting;
import org.gardavan.funcx.string.Concat;
import org.gardavan.funcx.string.DecodeBase64;
import org.gardavan.funcx.string.DistinctConcat;
import org.gardavan.funcx.string.Escape;
import org.gardavan.funcx.string.IndexString;
import org.gardavan.funcx.string.MD5;
import org.gardavan.funcx.string.RegExtract;
import org.gardavan.funcx.string.ReplaceString;
import org.gardavan.funcx.string.StringFormat;
import org.gardavan.funcx.string.StringSplit;
import org.gardavan.funcx.string.SubString;
import org.gardavan.funcx.string.Trim;
import org.gardavan.funcx.string.Unescape;
import org.gardavan.funcx.time.AdjustTime;
import org.gardavan.funcx.time.DiffTime;
import org.gardavan.funcx.time.ExtractTime;
import org.gardavan.funcx.time.Format2Time;
import org.gardavan.funcx.time.Now;
import org.gardavan.funcx.time.Time2String;
import org.gardavan.funcx.time.ToTime;
import org.gardavan.funcx.time.UniversalExtractTime;
import org.gardavan.funcx.value.Conditional;
import org.gardavan.funcx.value.LastNonNull;
import org.gardavan.funcx.value.SetValue;
import org.gardavan.funcx.value.Special;
import org.gardavan.funcx.xml.CorrectHtmlElement;
import org.gardavan.funcx.xml.ToXmlElement;
import org.gardavan.funcx.xml.XPath;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.function.Function;
import org.gardavan.moql.operand.function.factory.FunctionFactory;
import org.gardavan.moql.operand.function.factory.FunctionFactoryImpl;

/**
 * Abstract and used only through static members, so it serves as a process-wide registry rather
 * than something to instantiate.
 */
public abstract class FuncxRegister {
    /**
     * The single factory behind every static method below; it is protected and static, so
     * subclasses share this same instance instead of getting their own table. It is created before
     * the static block runs, because field initialisers and static blocks execute in textual
     * order, and the block needs it to be non-null.
     */
    protected static FunctionFactory functionFactory = new FunctionFactoryImpl();

    static {
        // Runs once, during class initialisation, before any static method here can return. So
        // createFunction and getFunction always see these built-ins without an explicit setup
        // call. Each entry passes a class name string rather than an instance, so building the
        // table loads no function object.
        functionFactory.forceRegistFunction("toInt",
                ToInt.class.getName());
        functionFactory.forceRegistFunction("toFloat",
                ToFloat.class.getName());
        functionFactory.forceRegistFunction("toLong",
                ToLong.class.getName());
        functionFactory.forceRegistFunction("toDouble",
                ToDouble.class.getName());
        functionFactory.forceRegistFunction("toBoolean",
                ToBoolean.class.getName());
        functionFactory.forceRegistFunction("toString",
                ToString.class.getName());
        functionFactory.forceRegistFunction("toLowercase",
                ToLowercase.class.getName());
        functionFactory.forceRegistFunction("toUppercase",
                ToUppercase.class.getName());
        functionFactory.forceRegistFunction("subString",
                SubString.class.getName());
        functionFactory.forceRegistFunction("trim",
                Trim.class.getName());
        functionFactory.forceRegistFunction("indexString",
                IndexString.class.getName());
        functionFactory.forceRegistFunction("decodeBase64",
                DecodeBase64.class.getName());
        // The expression name need not follow the class name: "strFormat" resolves to
        // StringFormat. Queries must use the string key, not the class name.
        functionFactory.forceRegistFunction("strFormat",
                StringFormat.class.getName());
        functionFactory.forceRegistFunction("extractTime",
                ExtractTime.class.getName());
        functionFactory.forceRegistFunction("format2Time",
                Format2Time.class.getName());
        functionFactory.forceRegistFunction("time2String",
                Time2String.class.getName());
        functionFactory.forceRegistFunction("toTime",
                ToTime.class.getName());
        functionFactory.forceRegistFunction("diffTime",
                DiffTime.class.getName());
        functionFactory.forceRegistFunction("convert2Ip",
                Convert2Ip.class.getName());
        functionFactory.forceRegistFunction("convert2Mac",
                Convert2Mac.class.getName());
        functionFactory.forceRegistFunction("simpleMapping",
                SimpleMapping.class.getName());
        functionFactory.forceRegistFunction("parseSyslogFacility",
                ParseSyslogFacility.class.getName());
        functionFactory.forceRegistFunction("parseSyslogSeverity",
                ParseSyslogSeverity.class.getName());
        functionFactory.forceRegistFunction("isPublicIpAddress",
                IsPublicIpAddress.class.getName());
        functionFactory.forceRegistFunction("replaceString",
                ReplaceString.class.getName());
        functionFactory.forceRegistFunction("regExtract",
                RegExtract.class.getName());
        functionFactory.forceRegistFunction("correctHtmlElement",
                CorrectHtmlElement.class.getName());
        functionFactory.forceRegistFunction("toXmlElement",
                ToXmlElement.class.getName());
        functionFactory.forceRegistFunction("xPath",
                XPath.class.getName());
        functionFactory.forceRegistFunction("getFileName",
                GetFileName.class.getName());
        functionFactory.forceRegistFunction("getFilePath",
                GetFilePath.class.getName());
        functionFactory.forceRegistFunction("getFileNameExtension",
                GetFileNameExtension.class.getName());
        functionFactory.forceRegistFunction(
                "getFileNameWithoutExtension",
                GetFileNameWithoutExtension.class.getName());
        functionFactory.forceRegistFunction("strSplit",
                StringSplit.class.getName());
        // Short keys are allowed as well, as with "len" for Length here and "uuid" for
        // UUIDGenerator below.
        functionFactory.forceRegistFunction("len",
                Length.class.getName());
        functionFactory.forceRegistFunction("special",
                Special.class.getName());
        functionFactory.forceRegistFunction("unescape",
                Unescape.class.getName());
        functionFactory.forceRegistFunction("uuid",
                UUIDGenerator.class.getName());
        functionFactory.forceRegistFunction("adjustTime",
                AdjustTime.class.getName());
        functionFactory.forceRegistFunction("autoIncrement",
                AutoIncrement.class.getName());
        functionFactory.forceRegistFunction("concat",
                Concat.class.getName());
        functionFactory.forceRegistFunction("distinctConcat",
                DistinctConcat.class.getName());
        functionFactory.forceRegistFunction(
                "universalExtractTime",
                UniversalExtractTime.class.getName());
        functionFactory.forceRegistFunction("json2CSV",
                Json2CSV.class.getName());
        functionFactory.forceRegistFunction("json2Object",
                Json2Object.class.getName());
        functionFactory.forceRegistFunction("merge2Array",
                Merge2Array.class.getName());
        functionFactory.forceRegistFunction("aryRemove",
                AryRemove.class.getName());
        functionFactory.forceRegistFunction("contains",
                Contains.class.getName());
        functionFactory.forceRegistFunction("escape",
                Escape.class.getName());
        functionFactory.forceRegistFunction("now",
                Now.class.getName());
        functionFactory.forceRegistFunction("lastNonNull",
                LastNonNull.class.getName());
        // The key comes from the class's own constant, the same one CalIpCount passes to its
        // superclass. That keeps the registered name and the function's reported name in step if
        // either is changed.
        functionFactory.forceRegistFunction(CalIpCount.FUNCTION_NAME,
                CalIpCount.class.getName());
        functionFactory.forceRegistFunction("parseEmailAccount",
                ParseEmailAccount.class.getName());
        functionFactory.forceRegistFunction("parseEmailDomain",
                ParseEmailDomain.class.getName());
        functionFactory.forceRegistFunction("getMaskBits",
                GetMaskBits.class.getName());
        functionFactory.forceRegistFunction("canonicalWriting",
                CanonicalWriting.class.getName());
        functionFactory.forceRegistFunction("setValue",
                SetValue.class.getName());
        functionFactory.forceRegistFunction("convert2Binary",
                Convert2Binary.class.getName());
        functionFactory.forceRegistFunction("md5",
                MD5.class.getName());
        functionFactory.forceRegistFunction("cast",
                Cast.class.getName());
        functionFactory.forceRegistFunction("aryFilter",
                AryFilter.class.getName());
        functionFactory.forceRegistFunction("aryExtractElement",
                AryExtractElement.class.getName());
        functionFactory.forceRegistFunction("aryMatch",
                AryMatch.class.getName());
        functionFactory.forceRegistFunction("object2Json",
                Object2Json.class.getName());
        functionFactory.forceRegistFunction("base64",
                Base64.class.getName());
        functionFactory.forceRegistFunction("groupConcat",
                GroupConcat.class.getName());
        functionFactory.forceRegistFunction("aryMatch",
                AryMatch.class.getName());
        functionFactory.forceRegistFunction("aryExtractElement",
                AryExtractElement.class.getName());
        functionFactory.forceRegistFunction("aryFlatten",
                AryFlatten.class.getName());
        functionFactory.forceRegistFunction("conditional",
                Conditional.class.getName());
        functionFactory.forceRegistFunction("aryJoint2String",
                AryJoint2String.class.getName());
    }

    /**
     * Goes through the same forceRegistFunction call as the built-ins, so an entry added at
     * runtime is handled by the factory exactly like one from the static block. The class name
     * must be given in the fully qualified form that getName() produces for the built-ins.
     */
    public static void registFunction(String functionName, String functionClz) {
        functionFactory.forceRegistFunction(functionName, functionClz);
    }

    /**
     * Removes the name from the shared factory, so later createFunction or getFunction calls with
     * that name no longer see the earlier entry, including a built-in one.
     */
    public static void unregistFunction(String functionName) {
        functionFactory.unregistFunction(functionName);
    }

    /**
     * Delegates instantiation to the factory, handing it the caller's operand list unchanged.
     * CalIpCount, for one, has a constructor taking exactly such a List<Operand> and reads its
     * operand from index 0.
     */
    public static Function createFunction(String functionName,
                                          List<Operand> parameters) {
        return functionFactory.createFunction(functionName, parameters);
    }

    /**
     * Returns the factory's String entry for the name. The entries registered in this class are
     * fully qualified class names.
     */
    public static String getFunction(String functionName) {
        return functionFactory.getFunction(functionName);
    }

    /**
     * Exposes the whole name-to-class mapping as the factory returns it. It reflects every
     * registration and removal made so far through this class.
     */
    public static Map<String, String> getAllFunctions() {
        return functionFactory.getAllFunctions();
    }
}
