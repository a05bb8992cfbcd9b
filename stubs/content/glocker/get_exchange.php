{"package": "com.example.paintbox", "noads": 0}
