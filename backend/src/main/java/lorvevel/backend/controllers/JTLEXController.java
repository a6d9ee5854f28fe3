/*
 * Serves HTTP endpoints that hand TimeML text or uploaded TimeML files to one LorveVel instance
 * and return its result. JSON posts to /parseTimeMLText are unwrapped by JSONToString first, while
 * other posts to that path go straight through. Uploads are written to a temporary folder under a
 * random name, processed as a File, then deleted. A GET shows the uploadForm view, whose POST to
 * the root prints the result and redirects back.
 */
package lorvevel.backend.controllers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import lorvevel.backend.services.LorveVel;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class JTLEXController {
    /**
     * Created once in the constructor and shared by every request this controller handles.
     */
    private LorveVel lorveVel;
    /**
     * Files.write does not create folders, so this folder must exist before an upload arrives.
     */
    private static final String UPLOADED_FOLDER = System.getProperty("user.dir") + "\\tempStorage\\";
    private static final String FRONT_END_URL = "http://localhost:3000";

    public JTLEXController() {
        lorveVel = new LorveVel();
    }

    @PostMapping(value = "/parseTimeMLText", consumes = "application/json", produces = "application/json")
    @ResponseBody
    @CrossOrigin(origins = FRONT_END_URL)
    public String processText(@RequestBody String timeMLText) {
        String processedTML = JSONToString(timeMLText);
        String result = lorveVel.processTimeMLText(processedTML);
        System.out.println(result);
        return result;
    }

    // Pulls the "data" value out of the JSON body and unescapes newlines and quotes.
    private String JSONToString(String timeMLText) {
        // For a body {"data":"a\nb"}, the first split yields "{" and a\nb"}, and the second cuts
        // at the closing quote and brace, leaving a\nb. The body must hold a data key, or index 1
        // does not exist.
        String[] patterns = new String[] { "\"data\"\\s*:\\s*\"", "\"}" };
        String[] processedString = timeMLText.split(patterns[0]);
        processedString = processedString[1].split(patterns[1], -1);
        // Only escaped newlines and quotes become real characters; any other escape sequence is
        // left as written.
        String finalString = processedString[0].replace("\\n", "\n");
        finalString = finalString.replace("\\\"", "\"");
        return finalString;
    }

    /**
     * This mapping has no consumes condition, so posts to this path without a JSON content type
     * come here and their raw body is processed unchanged.
     */
    @PostMapping("/parseTimeMLText")
    @ResponseBody
    public String processFile(@RequestBody String timeMLText) {
        return lorveVel.processTimeMLText(timeMLText);
    }

    @PostMapping("/uploadTimeMLFile")
    @ResponseBody
    @CrossOrigin(origins = FRONT_END_URL)
    public String uploadFile(@RequestParam("file") MultipartFile multipartTMLFile) {
        String response = "";
        try {
            byte[] bytes = multipartTMLFile.getBytes();
            // Keep only the last name element so the upload cannot leave the storage folder.
            Path fileName = Paths.get(String.valueOf(multipartTMLFile.getOriginalFilename())).getFileName();
            // A name of its own, as two uploads may carry the same file name at once.
            Path path = Paths.get(UPLOADED_FOLDER + UUID.randomUUID() + (fileName == null ? "" : fileName.toString()));
            Files.write(path, bytes);

            File timeMLFile = new File(path.toString());
            response = lorveVel.processTimeMLFile(timeMLFile);
            // The file is removed only after processing, so LorveVel reads it before it
            // disappears.
            timeMLFile.delete();
        } catch (IOException e) {
            return "Unable to upload file. Please try again";
        }
        return response;
    }

    /**
     * Returns a view name rather than a body, since this method has no ResponseBody.
     */
    @GetMapping("/uploadTimeMLFile")
    public String index() {
        return "uploadForm";
    }

    @PostMapping("/")
    private String uploadFormFile(@RequestParam("file") MultipartFile multipartTMLFile) {
        try {
            // Get the file and save it somewhere
            byte[] bytes = multipartTMLFile.getBytes();

            // Keep only the last name part so the upload stays inside the storage folder
            Path fileName = Paths.get(String.valueOf(multipartTMLFile.getOriginalFilename())).getFileName();
            Path path = Paths.get(UPLOADED_FOLDER + UUID.randomUUID() + (fileName == null ? "" : fileName.toString()));
            Files.write(path, bytes);
            File timeMLFile = new File(path.toString());

            System.out.println(lorveVel.processTimeMLFile(timeMLFile));
            timeMLFile.delete();
        } catch (IOException e) {
            System.out.println("Oooops");
        }
        // The result only goes to standard output; the redirect shows the form again.
        return "redirect:/uploadTimeMLFile";
    }
}
