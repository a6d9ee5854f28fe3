package lorvevel.backend.services;

import edu.veltenia.jtlex.data.Graph;

import java.io.File;
import java.io.FileNotFoundException;

import org.springframework.stereotype.Service;

@Service
public class LorveVel {


    public String processTimeMLText(String timeMLInput) {
        Graph graph = new Graph(timeMLInput);
        return graph.toJSON();
    }


    public String processTimeMLFile(File timeMLInput) {
        Graph graph = null;
        try {
            graph = new Graph(timeMLInput);
        } catch (FileNotFoundException e) {
            System.out.println(e);
        }
        return graph.toJSON();
    }

}
