/*
 * Builds a Graph from TimeML input, given either as a string or as a file, and returns the graph's
 * JSON. Parse failures are caught and turned into user-facing message strings, which come back
 * through the same return value as the JSON.
 */
package lorvevel.backend.services;

import edu.veltenia.jtlex.data.Graph;

import java.io.File;
import java.io.FileNotFoundException;

import org.springframework.stereotype.Service;

@Service
public class LorveVel {
    public String processTimeMLText(String timeMLInput) {
        Graph graph;
        try {
            graph = new Graph(timeMLInput);
        } catch (IllegalArgumentException e) {
            return "The uploaded text is not in the correct TimeML format. Please try again";
        }
        
        return graph.toJSON();
    }

    public String processTimeMLFile(File timeMLInput) {
        Graph graph;
        try {
            graph = new Graph(timeMLInput);
        } catch (FileNotFoundException | IllegalArgumentException e) {
            // Only FileNotFoundException is taken as an upload error; any IllegalArgumentException
            // falls through as a format error.
            if (e instanceof FileNotFoundException)
                return "There has been an error in your file upload. Please try again";
            return "The file you have uploaded is not in the correct TimeML format. Please try again";
        }

        return graph.toJSON();
    }
}
