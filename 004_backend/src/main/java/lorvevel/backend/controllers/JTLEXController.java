package lorvevel.backend.controllers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import lorvevel.backend.services.LorveVel;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class JTLEXController {

    private LorveVel lorveVel = new LorveVel();

    private static String UPLOADED_FOLDER = System.getProperty("user.dir") + "\\tempStorage\\";

    @PostMapping("/parseTimeMLText")
    @ResponseBody
    public String processFile(@RequestBody String timeMLText) {
        return lorveVel.processTimeMLText(timeMLText);
    }

    @GetMapping("/uploadTimeMLFile")
    public String index() {
        return "uploadForm";
    }

    @PostMapping("/")
    private String uploadFile(@RequestParam("file") MultipartFile multipartTMLFile) {
        try {
            // Get the file and save it somewhere
            byte[] bytes = multipartTMLFile.getBytes();

            // Keep only the last name part so the upload stays inside the storage folder
            Path fileName = Paths.get(String.valueOf(multipartTMLFile.getOriginalFilename())).getFileName();
            Path path = Paths.get(UPLOADED_FOLDER + (fileName == null ? "" : fileName.toString()));
            Files.write(path, bytes);
            File timeMLFile = new File(path.toString());

            System.out.println(lorveVel.processTimeMLFile(timeMLFile));
            timeMLFile.delete();
        } catch (IOException e) {
            System.out.println("Oooops");
        }
        return "redirect:/uploadTimeMLFile";
    }
}
