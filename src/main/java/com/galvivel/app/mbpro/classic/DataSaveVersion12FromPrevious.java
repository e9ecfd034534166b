/*
 * Writes a classic page as one gzip-compressed JSON document: a header built with Gson's
 * JsonWriter, then a list of node and stroke entries streamed while ModelParser walks the input
 * file. Entries pass through MyPrintWriter, whose one-call delay lets the trailing comma be
 * dropped. Progress is reported per node through IProgressObserver, using the progressCount field
 * shared with the parser callback.
 */
package com.galvivel.app.mbpro.classic;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.classic.data.NodeJson;
import com.galvivel.app.mbpro.classic.data.StrokeJson;
import com.galvivel.app.mbpro.classic.model.IData;
import com.galvivel.app.mbpro.classic.model.IPage;
import com.galvivel.app.mbpro.classic.model.Node;
import com.galvivel.app.mbpro.classic.model.Stroke;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * This class converts old mbpro's data structure into new one of mbpro 1.2
 */
public class DataSaveVersion12FromPrevious {
    private static String ENC = "UTF-8";

    public DataSaveVersion12FromPrevious(){
    }

    /**
     * Output is gzip-compressed UTF-8 JSON. A read, parse or write failure deletes the output file.
     */
    public final void proc(IPage page, String deviceUuid, File inputFile, File outputFile, final IProgressObserver pob){
        try{
            final FileOutputStream fout = new FileOutputStream(outputFile);
            try{
                // The gzip stream is finished only when pw.close() closes the whole writer chain.
                final OutputStreamWriter writer = new OutputStreamWriter(new GZIPOutputStream(fout), ENC);
                final PrintWriter pw = new PrintWriter(writer);
                try{
                    createJson(page, deviceUuid, inputFile, new MyPrintWriter(pw), pob);
                }finally{
                    pw.close();
                }
                // Checked after close because PrintWriter swallows IOExceptions, including any
                // raised while the gzip stream is finished; the throw leads to the delete below.
                if(pw.checkError()){
                    throw new IOException("write failed");
                }
            }finally{
                // Also runs when building the writers failed; closing an already closed
                // FileOutputStream has no further effect.
                fout.close();
            }
        }catch(Exception e){
            // Also catches the RuntimeException thrown by ModelParser, so a parse failure leaves
            // no partial file.
            outputFile.delete();
        }
    }


    /**
     * Returns the header as a standalone JSON string that createJson splices in; canvasScale is
     * always written as 0.5.
     */
    public static String createHeaderJson(String deviceUuid, IPage page) throws IOException{
        StringWriter strWriter = new StringWriter();
        JsonWriter w = new JsonWriter(strWriter);

        w.beginObject();
        w.name("name").value("mbjson");
        w.name("app").value("mindboard-pro");
        w.name("version").value("1.2");
        w.name("updateTime").value(page.getUpdateTime());
        w.name("pageUuid").value(page.getUuid());
        w.name("canvasScale").value(0.5);
        w.name("contents").value(page.getContents());
        w.name("useLabelColor").value(page.isUseLabelColor());
        w.name("labelColor").value(page.getLabelColor());
        w.name("themeName").value(page.getThemeName());

        w.name("penColor0").value(page.getPen0Color());
        w.name("penColor1").value(page.getPen1Color());
        w.name("penColor2").value(page.getPen2Color());

        w.name("penColorList").value(toString(page.getPen0ColorList()));
        w.name("pen0ColorList").value(toString(page.getPen0ColorList()));
        w.name("pen1ColorList").value(toString(page.getPen1ColorList()));
        w.name("pen2ColorList").value(toString(page.getPen2ColorList()));

        w.name("backgroundColor").value(page.getBackgroundColor());

        w.endObject();

        w.close();

        return strWriter.toString();
    }

    /**
     * Joins the values with commas and strips the one trailing comma: [1,2,3] gives "1,2,3", and
     * an empty list gives an empty string.
     */
    private static String toString(List<Integer> list){
        final StringBuffer sb = new StringBuffer();
        for(Integer it: list){
            sb.append(it);
            sb.append(",");
        }
        return sb.toString().replaceAll(",$", "");
    }


    private String createNodeJson(Node data) throws IOException{
        return NodeJson.toJson(data);
    }

    private String createStrokeJson(Stroke data) throws IOException{
        return StrokeJson.toJson(data);
    }

    /**
     * create Json of a Node or a Stroke for converting to v1.2 ONLY
     */
    private String createXxxJson(IData data)
    throws IOException{
        // Types other than Node and Stroke give null, which createDataJson passes on as null.
        if(data instanceof Node){
            return createNodeJson((Node)data);
        }else if(data instanceof Stroke){
            return createStrokeJson((Stroke)data);
        }else{
            return null;
        }
    }

    public static String fixTypeName(int dataType){
        if(dataType == IData.DATA_TYPE_NODE){
            return "NODE";
        }else if(dataType == IData.DATA_TYPE_STROKE){
            return "STROKE";
        }else{
            return "UNKNOWN";
        }
    }

    /**
     * Wraps a converted datum as {"uuid":...,"dataType":...,"json":...}, returning null when the
     * conversion throws or the type is unsupported.
     */
    public String createDataJson(IData data) {
        final String json;
        try{
            json = createXxxJson(data);
        }catch(Exception e){
            return null;
        }
        if(json == null)return null;
        final StringBuffer sb2 = new StringBuffer();
        sb2.append("{");

        sb2.append("\"uuid\":");
        // The uuid goes between quotes as is, without JSON escaping.
        sb2.append("\"").append(data.getUuid()).append("\"");

        sb2.append(",");

        sb2.append("\"dataType\":");
        sb2.append("\"").append(fixTypeName(data.getDataType())).append("\"");

        sb2.append(",");

        sb2.append("\"json\":");
        sb2.append(json);

        sb2.append("}");
        return sb2.toString();
    }

    /**
     * Produces {"header":{...},"list":[...]}; if the header cannot be built, nothing is printed.
     */
    private void createJson(IPage page, String deviceUuid, File inputFile, final IPrintWriterOrStringBuffer pw, final IProgressObserver pob){
        final String json;
        try{
            json = createHeaderJson(deviceUuid, page);
        }catch(Exception e){
            return ;
        }
        if(json == null)return;

        pw.print("{");

        pw.print("\"header\":");
        pw.print(json);
        pw.print(",");

        pw.print("\"list\":");
        pw.print("[");

        // Reset for each document; it is a field because the anonymous callback cannot change a
        // local variable.
        progressCount = 0;
        new ModelParser().proc(inputFile, page, new ICallback(){
            @Override
            public void call(int nodeTotalCount, IData data){
                // Only nodes carry the total, while strokes arrive with -1 and leave progress
                // unchanged. The percentage is taken before the increment, so 4 nodes report 0,
                // 25, 50 and 75.
                if(nodeTotalCount != -1){
                    final float p = ((float)progressCount / (float)nodeTotalCount) * 100f;
                    progressCount++;
                    pob.publishProgress(p);
                }
                pw.print(createDataJson(data));
                pw.printComma();
            }
        });
        // This works only because MyPrintWriter is still holding the final comma unwritten.
        pw.removeLastComma();

        pw.print("]");
        pw.print("}");
        // Writes the string MyPrintWriter is still holding; without this call the closing brace
        // would be lost.
        pw.flush();
    }
    private int progressCount;
}
