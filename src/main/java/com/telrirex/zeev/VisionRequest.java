/*
 * Runs Cloud Vision document text detection on a batch of bitmaps off the main thread and rebuilds
 * each response as a Document of blocks, paragraphs, words and symbols. It then searches the text
 * for addresses and looks each one up with a maps search. doInBackground reads the work-position
 * preference to choose language hints and the location-type word list, sends one batch request and
 * calls buildDocument. It then calls fillAddressInfo for each document with a running position.
 * fillAddressInfo uses findAddress for DDT templates and findAddress_noDDT otherwise; every
 * candidate goes to createAddressInfo, which queues a Volley request on the shared queue and
 * reports through the delegate's onResponse.
 */
package com.telrirex.zeev;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.Block;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;
import com.google.api.services.vision.v1.model.ImageContext;
import com.google.api.services.vision.v1.model.Page;
import com.google.api.services.vision.v1.model.Paragraph;
import com.google.api.services.vision.v1.model.Symbol;
import com.google.api.services.vision.v1.model.TextAnnotation;
import com.google.api.services.vision.v1.model.Word;
import com.google.code.regexp.Matcher;
import com.google.code.regexp.Pattern;
import com.obsatro.online.sdk.common.location.LatLng;
import com.telrirex.zeev.data.AddressInfo;
import com.telrirex.zeev.ddt.Document;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

public class VisionRequest extends AsyncTask<Object, Void, List<Document>>
{
    private static final String LOG_TAG = "VisionRequest";
    private static final int AUTOCOMPLETE_SEARCH_DELAY_MILLIS = 10;
    private static final int MIN_AUTOCOMPLETE_CHARACTERS = 3;
    private static final int MIN_LEVEL_OF_FUZZINESS = 2;
    /**
     * Passed to getBlockNeighborhood in deepSearch as the height bound used when gathering a
     * block's neighbours.
     */
    private static final int MAX_HEIGHT_IMAGE = 2048;
    /**
     * Default of the "maps_search_url" preference, which points the address lookups elsewhere.
     */
    private static final String MAPS_SEARCH_URL = "https://www.google.com/maps/search/?api=1&query=";

    /**
     * Receives every result through onResponse: one call per address candidate from
     * createAddressInfo, plus a null info with empty text and a count of 1 when no document list
     * could be built.
     */
    private VisionInterface delegate;
    private Context context;
    // One request queue serves every task, so none is left running per task.
    private static RequestQueue webRequestManager;
    /**
     * Stays null when the Vision call or buildDocument fails; doInBackground uses that null to
     * decide whether to notify the delegate of failure.
     */
    private List<Document> documents;
    // computes elapsed time
    private long lastTime;
    private long elapsedTime;
    private int requests;
    // autocomplete support
    private Runnable searchRunnable;
    private Map<String, LatLng> searchResultsMap;
    private List addressAutocompleteList;
    private Handler searchTimerHandler = new Handler();
    private LatLng actualPosition;
    /**
     * Set only for work position GB; it switches findAddress_noDDT, deepSearch and deepSearchNODDT
     * to postcode matching and is never set back to false.
     */
    private boolean ukPlace=false;

    /**
     * Starts at the position passed in params[1] and advances once per built document, so
     * positions continue across batches.
     */
    private int docs_counter;
    /**
     * Word list handed to the Utils and Block address checks; doInBackground replaces it according
     * to the work position, and unknown positions get the Italian list.
     */
    private List<String> locationType = Utils.locationType_it;
    /**
     * Word that marks a block as DEST_INFO_BLOCK in buildDocument, matched by containment or
     * within a length-based tolerance.
     */
    private String ddtKeyword;
    /**
     * Chooses the address path in fillAddressInfo: true uses findAddress with one lookup, false
     * uses findAddress_noDDT with one lookup per candidate.
     */
    private boolean ddt_template;

    public VisionRequest(Context context, VisionInterface delegate)
    {
        this.delegate = delegate;
        // The queue is built from the application context the first time only and kept in the
        // static field, so later tasks reuse it and it does not hold on to an activity.
        if (webRequestManager == null) {
            webRequestManager = Volley.newRequestQueue(context.getApplicationContext());
        }
        this.context = context;
    }

    /**
     * Expects params in this order: the bitmap list, the first document position (Integer), the
     * DDT-template flag (Boolean), the current LatLng and the DDT keyword (String). A wrong type
     * or a short array ends in the generic catch. Returns the built documents, or null after any
     * logged failure.
     */
    @Override
    protected List<Document> doInBackground(Object... params)
    {
        try
        {
            // Gather elapsed time
            lastTime = SystemClock.elapsedRealtime();

            // No HTTP request initializer is given; the API key reaches each call through the
            // VisionRequestInitializer set below.
            Vision.Builder visionBuilder = new Vision.Builder(new NetHttpTransport(), new AndroidJsonFactory(), null);
            VisionRequestInitializer visionRequestInitializer = new VisionRequestInitializer(
                    this.context.getResources().getString(R.string.google_cv_key));
            visionBuilder.setVisionRequestInitializer(visionRequestInitializer);
            // The "vision_root_url" preference points the requests elsewhere
            visionBuilder.setRootUrl(PreferenceManager.getDefaultSharedPreferences(context).getString("vision_root_url", Vision.DEFAULT_ROOT_URL));
            Vision vision = visionBuilder.build();

            // BUILD REQUEST (API)

            // FEATURE (DOCUMENT TEXT DETECTION)
            Feature documentTextDetection = new Feature();
            documentTextDetection.setType("DOCUMENT_TEXT_DETECTION");


            List<Feature> features = new ArrayList<Feature>();
            features.add(documentTextDetection);


            // SET SUPPORTED LANGUAGES
            ImageContext imageContext = new ImageContext();
            List<String> languages = new ArrayList<String>();
            // "IT" is used when the preference is unset. For example, "MX" gives the Spanish list
            // and an es-ES hint, and an unlisted code such as "SE" takes the default branch with
            // the Italian list and an en-US hint. "PT" ends with two hints, pt-PT then en-US, and
            // the Italian list.
            switch (PreferenceManager.getDefaultSharedPreferences(context).getString("work_position", "IT")) {
                case "US":
                case "CA":
                case "AU":
                    locationType = Utils.locationType_en;
                    languages.add("en-US");
                    break;
                case "NL":
                    locationType = Utils.locationType_it;
                    languages.add("nl-NL");
                    break;
                case "IT":
                    locationType = Utils.locationType_it;
                    languages.add("it-IT");
                    break;
                case "ES":
                case "MX":
                case "AR":
                    locationType = Utils.locationType_es;
                    languages.add("es-ES");
                    break;
                case "FR":
                    locationType = Utils.locationType_fr;
                    languages.add("fr-FR");
                    break;
                case "GB":
                    // ADDRESS TUNED FOR UK
                    locationType = Utils.locationType_en;
                    languages.add("en-GB");
                    ukPlace = true;
                    break;
                case "DE":
                case "AT":
                    locationType = Utils.locationType_de;
                    languages.add("de-DE");
                    break;
                case "DK":
                    locationType = Utils.locationType_it;
                    languages.add("da-DK");
                    break;
                case "BE":
                    locationType = Utils.locationType_it;
                    languages.add("nl-BE");
                    break;
                case "PT":
                    locationType = Utils.locationType_it;
                    languages.add("pt-PT");
                    // falls through: en-US is added as well
                default:
                    locationType = Utils.locationType_it;
                    languages.add("en-US");
                    break;
            }

            // The same ImageContext and feature list are shared by every image request in the
            // batch.
            imageContext.setLanguageHints(languages);


            // CREATES A SOLE REQUEST TO BE STRUCTURED
            AnnotateImageRequest request;
            List<AnnotateImageRequest> requestImagesList = new ArrayList<AnnotateImageRequest>();

            Image base64EncodedImage;
            List<Bitmap> bitmapList = (List<Bitmap>) params[0];
            docs_counter = (Integer) params[1];             // position of the first document of this request
            ddt_template = (Boolean) params[2];
            actualPosition = (LatLng) params[3];
            ddtKeyword = (String) params[4];


            // Builds one AnnotateImageRequest per bitmap in list order, and responses come back in
            // that order. Documents line up with bitmaps only while every response carries text,
            // since buildDocument skips the ones that don't.
            for (Bitmap bitmap : bitmapList)
            {
                // COMPRESSION
                base64EncodedImage = Utils.getBase64EncodedJpeg(bitmap, false); // COMPRESSOR BASE64 ENCODED JPEG
                // EndCompression


                // SETS IMAGE + FEATURE
                request = new AnnotateImageRequest();
                request.setImage(base64EncodedImage);
                request.setFeatures(features);
                request.setImageContext(imageContext);
                requestImagesList.add(request);
            }

            // In order to know how much time does it takes to compress images
            elapsedTime = SystemClock.elapsedRealtime() - lastTime;
            // Logs whole seconds plus leftover milliseconds; 2345 ms prints as "2s 345ms".
            Log.e(LOG_TAG, "All images compressed, Elapsed time: " + elapsedTime/1000 + "s " + (elapsedTime%1000) + "ms\n");

            // PUTS REQUESTS INTO A SINGLE REQUEST
            BatchAnnotateImagesRequest batchAnnotateImagesRequest = new BatchAnnotateImagesRequest();
            batchAnnotateImagesRequest.setRequests(requestImagesList);


            // NOTIFY THE CLOUD THROUGH A SINGLE REQUEST
            Vision.Images.Annotate annotateRequest = vision.images().annotate(batchAnnotateImagesRequest);
            annotateRequest.setDisableGZipContent(false);
            Log.e(LOG_TAG, "Request sent to the Cloud\n\n");

            //In order to know how much time does it takes to prepare request to the Server & sent it.
            elapsedTime = SystemClock.elapsedRealtime() - lastTime;
            Log.e(LOG_TAG, "Elapsed time: " + elapsedTime / 1000 + "s " + (elapsedTime % 1000) + "ms\n");

            // RESPONSE SOLE OBJECT FROM THE CLOUD
            BatchAnnotateImagesResponse responseList = annotateRequest.execute();
            //In order to know how much time does it takes to get the response
            elapsedTime = SystemClock.elapsedRealtime() - lastTime;
            Log.e(LOG_TAG, "Elapsed time: " + elapsedTime / 1000 + "s " + (elapsedTime % 1000) + "ms\n");

            // MANAGES RESPONSES

            this.documents = buildDocument(responseList);
            // Each document takes the next position. With docs_counter at 5 and three documents,
            // their infos carry 5, 6 and 7 and the field ends at 8; MainActivity's counter grows
            // by one per document.
            if (this.documents != null)
            {
                for (int i = 0; i < this.documents.size(); i++)
                {
                    fillAddressInfo(this.documents.get(i), docs_counter);
                    docs_counter++;
                    MainActivity.increaseDocs();
                }
            }
        }
        catch (GoogleJsonResponseException e)
        {
            Log.e(LOG_TAG, "Request failed: " + e.getContent());
        }
        catch (IOException e)
        {
            Log.d(LOG_TAG, "Request failed: " + e.getMessage());
        }
        catch (Exception e) {
            Log.d(LOG_TAG, "Request failed: " + e.getMessage());
        }
        // Reached after success or after any caught failure. A null list gives the delegate one
        // call with null info, empty text and a total of 1; an empty but non-null list sends
        // nothing here.
        if (this.documents == null) {
            delegate.onResponse(null, "", 1);
        }

        return this.documents;
    }

    // BUILDS DOCUMENTS FROM THE RESPONSE
    private List<Document> buildDocument(BatchAnnotateImagesResponse responseList)
    {
        // Returns null when the response object is empty or anything throws, such as a block whose
        // first paragraph has no words when it falls back to the first-word label. One bad block
        // therefore loses the whole batch. Block ids count up across all responses, not per page.
        try
        {
            // PROCESSES RESPONSE

            List<Document> documents = new ArrayList<Document>();

            int block_id = 0;
            String word_text;
            boolean destBlockFound = false;
            if (!responseList.isEmpty())
            {
                for (int i = 0; i < responseList.getResponses().size(); i++)
                {
                    // Responses without a full text annotation produce no document, so the list
                    // can be shorter than the bitmap list.
                    TextAnnotation annotation = responseList.getResponses().get(i).getFullTextAnnotation();
                    if (annotation != null)
                    {
                        // THE SOLE PAGE
                        Page page = annotation.getPages().get(0);

                        //Creates Document
                        Document doc = new Document("prova");
                        doc.setText(annotation.getText());
                        documents.add(doc);

                        // CYCLES OVER BLOCKS
                        for (Block block : page.getBlocks())
                        {
                            // ZEEBLOCK CREATED
                            com.telrirex.zeev.ddt.Block zBlock = new com.telrirex.zeev.ddt.Block(block_id);
                            zBlock.setBox(Utils.getZeeBox(block.getBoundingBox()));

                            block_id++;
                            StringBuilder textBlockBuilder = new StringBuilder();
                            for (Paragraph paragraph : block.getParagraphs()) {
                                com.telrirex.zeev.ddt.Paragraph zParagraph = new com.telrirex.zeev.ddt.Paragraph();
                                StringBuilder paragraphBuilder = new StringBuilder();
                                for (Word word : paragraph.getWords()) {
                                    com.telrirex.zeev.ddt.Word zWord = new com.telrirex.zeev.ddt.Word();
                                    word_text = "";
                                    for (Symbol symbol : word.getSymbols()) {
                                        com.telrirex.zeev.ddt.Symbol zSymbol = new com.telrirex.zeev.ddt.Symbol();
                                        zSymbol.setText(symbol.getText());
                                        zWord.addSymbol(zSymbol);
                                        word_text += symbol.getText();
                                    }
                                    zWord.setText(word_text);
                                    zParagraph.addWord(zWord);
                                    // Every word is followed by a space, so a paragraph with "Via"
                                    // and "Roma" becomes "Via Roma " and the block text is its
                                    // paragraphs joined directly.
                                    paragraphBuilder.append(String.format("%s ", zWord.getText()));

                                    // The tolerance is 20% of the keyword length, truncated: a
                                    // 10-letter keyword allows 2 and a 4-letter one allows 0.
                                    int tolerance = (int) (ddtKeyword.length() * 0.2);
                                    // Containment either way marks the block, case ignored; with
                                    // keyword "destinatario" the word "DESTINATARIO:" matches
                                    // because it contains the keyword.
                                    if (zWord.getText().toLowerCase().contains(ddtKeyword.toLowerCase()) ||
                                            ddtKeyword.toLowerCase().contains(zWord.getText().toLowerCase())) {
                                        destBlockFound = true;
                                        zBlock.setLabel("DEST_INFO_BLOCK");
                                    } else if (zWord.getText().length() >= ddtKeyword.length() - tolerance &&
                                            ddtKeyword.length() >= zWord.getText().length() - tolerance) {

                                        int count = Utils.commonCount(zWord.getText().toLowerCase(), ddtKeyword.toLowerCase());
                                        // Letters of the keyword not counted as shared by
                                        // Utils.commonCount; the word passes when these number no
                                        // more than the tolerance.
                                        int unsharedCount = ddtKeyword.length() - count;

                                        if ((zWord.getText().equalsIgnoreCase(ddtKeyword) || unsharedCount <= tolerance) && ddtKeyword != "") {
                                            destBlockFound = true;
                                            zBlock.setLabel("DEST_INFO_BLOCK");
                                        }
                                    }
                                }
                                zParagraph.setText(paragraphBuilder.toString());
                                zBlock.addParagraph(zParagraph);
                                textBlockBuilder.append(paragraphBuilder.toString());
                            }
                            zBlock.setText(textBlockBuilder.toString());
                            // destBlockFound is set once and never cleared, so after the first
                            // marked block no later block, in this or a following response, gets
                            // the first-word label.
                            if (!destBlockFound) {
                                zBlock.setLabel( zBlock.getParagraphs().get(0).getWords().get(0).getText() );
                            }
                            doc.addBlock(zBlock);
                        }
                    }
                }
                return documents;
            }
        }
        catch (Exception e)
        {
            Log.d(LOG_TAG, "exception: "+e.getMessage());
        }

        // Only reached on the empty or exception path, since a successful build returns above.
        elapsedTime = SystemClock.elapsedRealtime() - lastTime;
        Log.e(LOG_TAG, "Response Built, Elapsed time: " + elapsedTime / 1000 + "s " + (elapsedTime % 1000) + "ms\n");
        return null;
    }

    // LOOK FOR DESTINATION BLOCK AMONG BLOCKS
    private String findAddress(Document d)
    {
        // Tries the first LUOGO_INFO_BLOCK, then each DEST_INFO_BLOCK in turn until one gives an
        // address. Below API 24 (N) labelledBlocks stays null, so the result is "NO_DEST_INFO_BLOCK".
        String address = "";

        // labelledBlocks=Lista di blocchi filtrata per LUOGO_INFO_BLOCK
        List<com.telrirex.zeev.ddt.Block> labelledBlocks = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // Every block's label must be non-null here, as equals is called on it.
            labelledBlocks = d.getBlocks().stream()
                    .filter(b -> b.getLabel().equals("LUOGO_INFO_BLOCK"))
                    .collect(Collectors.toList());
        }

        if (labelledBlocks != null && labelledBlocks.size() > 0)
        {
            //dBlock found
            address = deepSearch(d, labelledBlocks.get(0));
        }

        // RITENTO RICERCA SUI DEST_INFO_BLOCK SE NON TROVO I LUOGO_INFO_BLOCK
        if (address.isEmpty())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                labelledBlocks = d.getBlocks().stream()
                        .filter(b -> b.getLabel().equals("DEST_INFO_BLOCK"))
                        .collect(Collectors.toList());
            }
            if (labelledBlocks != null && labelledBlocks.size() > 0)
            {
                address = "NO_LUOGO_INFO_BLOCK";
                //dBlocks found
                for (com.telrirex.zeev.ddt.Block destBlock : labelledBlocks)
                {
                    address = deepSearch(d, destBlock);
                    if (!address.isEmpty())
                    {
                        break;
                    }
                    // After each miss the sentinel is restored, so if no block yields an address
                    // the result is "NO_DEST_INFO_BLOCK". createAddressInfo looks no sentinel up.
                    address = "NO_DEST_INFO_BLOCK";
                }
            } else
            {
                address = "NO_DEST_INFO_BLOCK";
            }
        }

        return address;
    }

    /**
     * Collects candidate address strings for a non-template document: from each DEST_INFO_BLOCK if
     * any exist, otherwise from the document text line by line. It never returns an empty list.
     */
    private List<String> findAddress_noDDT(Document d) {
        List<String> addrList = new ArrayList();
        List<com.telrirex.zeev.ddt.Block> objDesInfo = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            objDesInfo = d.getBlocks().stream()
                    .filter(b -> b.getLabel().equals("DEST_INFO_BLOCK"))
                    .collect(Collectors.toList());
        }

        if ( (objDesInfo != null)&&(objDesInfo.size() > 0) ) {

            //dBlocks found
            for (com.telrirex.zeev.ddt.Block destBlock : objDesInfo) {
                String address = deepSearchNODDT(d, destBlock);
                if (!address.isEmpty()) {
                    // Outside UK mode the block's address is lowercased before splitting, so
                    // candidates from blocks reach the lookup in lower case.
                    String addressFoundDestInfo = address.toLowerCase();
                    // In UK mode the block's postcode is taken as it is.
                    if (ukPlace) {
                        addrList.add(address);
                    } else {
                        // With words "via" and "p.za" the lookahead becomes (?=\bvia\b|\bp\.za\b).
                        // "via roma 1 p.za dante 2" then splits into "via roma 1 " and "p.za dante
                        // 2", and each type word stays at the start of its piece.
                        String s = TextUtils.join("\\b|\\b", locationType);
                        s = s.replace(".", "\\.");
                        String[] words = addressFoundDestInfo.split("(?=\\b" + s + "\\b)");

                        for (int h = 0; h < words.length; h++) {
                            // Skips the empty piece a split can leave, so only non-empty pieces
                            // become candidates.
                            if (!words[h].equals("")) {
                                addrList.add(words[h]);
                            }
                        }
                    }
                }
            }

        }
        else {
            // Reached when no block is labelled DEST_INFO_BLOCK, and also below API 24, where the
            // filtered list stays null.
            String[] lista = d.getText().split("\\r?\\n");
            int prossimaAbbLocazione = 0;
            String abbLocazioneMultipla = "";

            for (int i =0; i < lista.length; i++) {
                String in = lista[i];
                String[] inS = { "" };
                String[] splittedLo = in.toLowerCase().split(" ");

                if (ukPlace) {

                    // In UK mode each line is checked for a postcode on its own, and a
                    // single-space result means none was found.
                    String ukAddress = Utils.arraystringContainsUKpostcode(in);
                    if (!ukAddress.equals(" ")) {
                        addrList.add(ukAddress);
                    }

                } else {
                    // A held line is joined with whatever the next line holds. "Via Roma 12"
                    // followed by "00100 Roma" yields "Via Roma 12 00100 Roma", in the original
                    // case.
                    if (prossimaAbbLocazione != 0) {
                        addrList.add(abbLocazioneMultipla + " " + in);
                        abbLocazioneMultipla = "";
                        prossimaAbbLocazione = 0;
                        continue;
                    } else if (Utils.arraystringContainsAddress(splittedLo, locationType) && prossimaAbbLocazione == 0) {

                        // On the last line inS stays a single empty word, so the next-line check
                        // has nothing to match.
                        if (i + 1 < lista.length) {
                            inS = lista[i + 1].toLowerCase().split(" ");
                        }

                        // The line stands alone if it is the last line, or if it has more than one
                        // word and the next line also holds a location-type word. Otherwise it is
                        // held, so a lone "Via" waits and joins the next line.
                        if (i == (lista.length - 1) || (splittedLo.length != 1 && Utils.arraystringContainsAddress(inS, locationType))) {
                            addrList.add(in);
                            abbLocazioneMultipla = "";
                        } else {
                            abbLocazioneMultipla = in;
                            prossimaAbbLocazione = 1;
                        }
                    }
                }

            }

        }

        // "NO ADDRESS FOUND" is not looked up: createAddressInfo gives it an empty info.
        if ( (addrList.size()==0) ) {

            addrList.add("NO ADDRESS FOUND");
        }

        return addrList;
    }

    /**
     * Each candidate makes one createAddressInfo call with the same position and the candidate
     * count as total, so the delegate gets that many callbacks for the document; a template
     * document gives exactly one, with total 1.
     */
    private void fillAddressInfo(Document d, int d_pos)
    {
        if ( !ddt_template) { // the current document is not a ddt template
            List<String> addrList = findAddress_noDDT(d);

            if ( !addrList.isEmpty() ) {
                for ( int i = 0; i<addrList.size(); i++){
                    String address = addrList.get(i);
                    createAddressInfo(d.getText(), address, d_pos, addrList.size());
                }
            }
        }
        else {
            String address = findAddress(d);
            createAddressInfo(d.getText(), address, d_pos, 1);
        }
    }

    // ADDRESS SUGGESTION: GOOGLE MAPS SEARCH (blocking)

    private String askSuggestedAddress(String address)
    {
        // Blocking lookup: waits up to 15 seconds on a RequestFuture and returns the place text
        // captured from the page, or empty on no match, timeout or error. get blocks the calling
        // thread. Unlike createAddressInfo it always uses the built-in search URL and neither
        // turns plus signs into spaces nor decodes the result.
        String formattedAddress = "";

        String url_base = MAPS_SEARCH_URL;
        String url_address = Uri.encode(address);
        String url = url_base + url_address;

        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, future, future) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "null");
                headers.put("Accept-Language", "it");
                return headers;
            }
        };

        webRequestManager.add(stringRequest);

        String response = "";
        try {
            // After any caught failure response stays empty, so the matcher finds nothing and the
            // result is empty.
            response = future.get(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        // addrMatched is the place path segment before "/@"; latitude and longitude are the signed
        // decimals after "@", separated by a comma.
        String regex = "(?<address>https\\:\\/\\/www\\.google\\.com\\/maps\\/preview\\/place\\/(?<addrMatched>.+?)\\/\\@(?<latitude>\\-?\\d+\\.\\d+)\\,(?<longitude>\\-?\\d+\\.\\d+))";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(response);

        elapsedTime = SystemClock.elapsedRealtime() - lastTime;
        if (matcher.find())
        {
            formattedAddress = matcher.group("addrMatched");
        }

        return formattedAddress;
    }

    /**
     * Calls the delegate exactly once per call. A match gives the full info; no match gives empty
     * formatted address, lat and lon; a network error gives null; an empty address or a sentinel
     * gives an empty info with time 0 and sends no request.
     */
    private void createAddressInfo(String d_text, final String address, final int d_pos, final int total_requests)
    {
        if (!address.isEmpty() && !address.equals("NO ADDRESS FOUND") && !address.equals("NO_DEST_INFO_BLOCK"))
        {
            // Read on each call, so a changed preference applies to the next lookup; the encoded
            // address is appended straight after it.
            String url_base = PreferenceManager.getDefaultSharedPreferences(context).getString("maps_search_url", MAPS_SEARCH_URL);
            // Encoded, so that spaces and commas reach the search whole
            String url_address = Uri.encode(address);
            String url = url_base + url_address;

            final StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    response -> {

                        String regex = "(?<address>https\\:\\/\\/www\\.google\\.com\\/maps\\/preview\\/place\\/(?<addrMatched>.+?)\\/\\@(?<latitude>\\-?\\d+\\.\\d+)\\,(?<longitude>\\-?\\d+\\.\\d+))";
                        Matcher matcher = Pattern.compile(regex).matcher(response);

                        // Measured when the response arrives, from the task's start time, not from
                        // when this request was queued.
                        elapsedTime = SystemClock.elapsedRealtime() - lastTime;


                        // Only the first place link in the page is used; a page without one gives
                        // the unmatched info below.
                        if (matcher.find()) {
                            //AddressInfo constructor
                            //address requested,
                            // Formatted address result,
                            // Latitude
                            // Longitude
                            String lat = matcher.group("latitude");
                            String lon = matcher.group("longitude");
                            // Plus signs become spaces before percent escapes are decoded, so
                            // "Piazza+Duomo%2C+Milano" ends as "Piazza Duomo, Milano".
                            String formattedAddress = matcher.group("addrMatched").replace("+", " ");
                            try {
                                formattedAddress = URLDecoder.decode(formattedAddress, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // Keeps the address as requested next to the formatted one, with
                            // latitude and longitude as the matched strings.
                            AddressInfo addressInfo = new AddressInfo(address, formattedAddress, lat, lon, elapsedTime, d_pos);
                            delegate.onResponse(addressInfo, d_text, total_requests);
                        } else {
                            AddressInfo unmatchedAddressInfo = new AddressInfo(address, "", "", "", elapsedTime, d_pos);
                            delegate.onResponse(unmatchedAddressInfo, d_text, total_requests);
                        }
                    },
                    error -> {
                        // Network or HTTP errors give a null info but keep the document text and
                        // total, as the other branches do.
                        delegate.onResponse(null, d_text, total_requests);
                    })
            {
                @Override
                public Map<String, String> getHeaders()
                {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("User-Agent", "null");
                    headers.put("Accept-Language", "it");
                    return headers;
                }

            };

            // Returns at once; the result arrives later through the listeners above, so callbacks
            // for one document's candidates may come in any order.
            webRequestManager.add(stringRequest);
        }
        else
        {
            // Notifies the delegate with an empty address info
            AddressInfo addressInfo = new AddressInfo(address, "", "", "",0, d_pos);
            delegate.onResponse(addressInfo, d_text, total_requests);
        }

    }

    // LOOK FOR THE TARGET ADDRESS AMONG THE SPECIFIED DOCUMENT
    private String deepSearch(Document d, com.telrirex.zeev.ddt.Block b)
    {
        String address = "";

        // The neighbourhood is prepared first but searched only when the block itself yields
        // nothing. The first block, in getNeighborhood order, that holds a postcode in UK mode, or
        // else a location-type word, supplies the address.
        d.getBlockNeighborhood(b, MAX_HEIGHT_IMAGE);

        if (ukPlace) {  // ESCAPE SPECIAL CASE, check only UK zip code format

            // A single-space result means no postcode; any other value is taken as the address.
            String address_b = b.isPresentAddressUK();
            if (!address_b.equals(" ")) {
                address = address_b;
            } else {
                for (com.telrirex.zeev.ddt.Block block : b.getNeighborhood()) {
                    address_b = block.isPresentAddressUK();
                    if (!address_b.equals(" ")) {
                        address = address_b;
                        break;
                    }
                }
            }


        } else if (b.isPresentAddress(locationType)) {

            address = b.findAndExtractAddress(locationType);
        } else {

            for (com.telrirex.zeev.ddt.Block block : b.getNeighborhood()) {

                if (block.isPresentAddress(locationType)) {
                    address = block.findAndExtractAddress(locationType);
                    break;
                }
            }
        }
        return address;
    }

    private String deepSearchNODDT(Document d, com.telrirex.zeev.ddt.Block b) {
        // Applies the same UK or location-type checks as deepSearch to the block alone, without
        // neighbours, and returns empty when it holds nothing.
        String address = "";

        if (ukPlace) {  // ESCAPE SPECIAL CASE, check only UK zip code format

            String address_b = b.isPresentAddressUK();
            if (!address_b.equals(" ")) {
                address = address_b;
            }

        } else if (b.isPresentAddress(locationType)) {

            address = b.findAndExtractAddress(locationType);
        }
        return address;
    }

    /**
     * Results have already gone to the delegate from doInBackground and the Volley listeners, so
     * nothing is done here.
     */
    @Override
    protected void onPostExecute(List<Document> d) {}
}
